package com.welvano.gridpasswordview.java;

/**
 * 密码视图接口, 提供方法:
 * <ul>
 * <li>对密码视图进行操作的方法</li>
 * <li>对密码的可见性进行操作</li>
 * <li>对密码回调接口进行设置</li>
 * </ul>
 */
interface PasswordView {

	/**
	 * 设置回调接口.
	 * @param onPasswordChangedListener 字符改变时回调接口 {@link OnPasswordChangedListener}.
	 */
	public void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener onPasswordChangedListener);

	/**
	 * 为视图提供密码.
	 * @param password 密码字符
	 */
	void setPassword(String password);

	/**
	 * 切换密码的可见性.
	 */
	void togglePasswordVisibility();

	/**
	 * 为密码可见性赋予新值.
	 * @param passwordVisible 是否可见.
	 */
	void setPasswordVisibility(boolean passwordVisible);

	/**
	 * 设置密码类型.
	 * @param passwordType 密码类型
	 */
	void setPasswordType(PasswordType passwordType);

	/**
	 * 清除密码.
	 */
	void clearPassword();
	/**
	 * Returns the password currently held by the view. The capital W in the name must be kept by
	 * every implementer and every caller of this interface.
	 */
	String getPassWord();

}
