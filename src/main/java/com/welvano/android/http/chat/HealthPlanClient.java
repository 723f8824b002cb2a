/*
 * Builds health-plan requests for the healthplan.* actions. Every method puts an action and its
 * fields into a new RequestParams and sends it with BangkokRestClient's three-argument
 * createAndSendRequest, returning the resulting BangkokRequest. Here the handler comes first and
 * the Context second, the reverse of BaseClient. The only state is the lazily created singleton.
 */
package com.welvano.android.http.chat;

import android.content.Context;
import android.util.Log;

import com.welvano.android.biz.chat.BaseHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HealthPlanClient {
	private HealthPlanClient() {

	}

	private static HealthPlanClient singleton;

	/**
	 * Creates the instance while the field is still null; otherwise returns the stored one.
	 */
	public static HealthPlanClient getInstance() {
		if (singleton == null) {
			synchronized(HomeClient.class)
			{
			singleton = new HealthPlanClient();
			}
		}
		return singleton;
	}

	/**
	 * 查询健康计划列表
	 */
	public BangkokRequest getList(BaseHttpResponseHandler hanlder,
			Context sender) {
		RequestParams params = new RequestParams();
		params.put("action", "healthplan.getlist");
		return BangkokRestClient.getInstance().createAndSendRequest(hanlder,
				sender, params);
	}

	/**
	 * 根据健康计划 获取健康计划评论
	 * 
	 * @param healthPlanId
	 *            健康计划id
	 * @param stepId
	 *            计划中某天的步骤id，可为null
	 */
	public BangkokRequest getCommentList(BaseHttpResponseHandler hanlder,
			Context sender, String healthPlanId, String stepId) {
		RequestParams params = new RequestParams();
		params.put("action", "healthplan.getcommentlist");
		params.put("planid", healthPlanId);
		// stepid is added only when given, so with a null stepId the request carries just planid.
		if (stepId != null)
			params.put("stepid", stepId);
		return BangkokRestClient.getInstance().createAndSendRequest(hanlder,
				sender, params);
	}

	/**
	 * 是否预定健康计划
	 * 
	 * @param type
	 *            预约类型
	 * @param healthplanId
	 *            预约的健康计划的id值
	 */
	public BangkokRequest getTakeHealth(BaseHttpResponseHandler hanlder,
			Context sender, int type, String healthplanId) {
		Log.d("TAG", type + "");
		RequestParams params = new RequestParams();
		params.put("action", "healthplan.subscript");
		// type goes as decimal text, and the plan goes under key id, not planid as in the comment
		// methods.
		params.put("type", type + "");
		params.put("id", healthplanId);
		return BangkokRestClient.getInstance().createAndSendRequest(hanlder,
				sender, params);
	}

	/**
	 * 回复健康计划 留言
	 * 
	 * @param healthPlanId
	 *            健康计划id
	 * @param stepId
	 *            步骤id，可为null
	 * @param content
	 *            留言内容
	 * @param from
	 *            来源
	 */
	public BangkokRequest sendComment(BaseHttpResponseHandler handler,
			Context sender, String healthPlanId, String stepId, String content,
			String from) {
		RequestParams params = new RequestParams();
		params.put("action", "healthplan.addcomment");
		params.put("planid", healthPlanId);
		params.put("content", content);
		params.put("from", from);
		// As in getCommentList, stepid is left out when null.
		if (stepId != null)
			params.put("stepid", stepId);
		return BangkokRestClient.getInstance().createAndSendRequest(handler,
				sender, params);
	}

	/**
	 * 给计划写评价
	 * 
	 * @param healthPlanId
	 *            健康计划ID
	 * @param star
	 *            打分星
	 * @param content
	 *            内容
	 */
	public BangkokRequest addEvaluation(BaseHttpResponseHandler handler,
			Context sender, String healthPlanId, int star, String content) {
		RequestParams params = new RequestParams();
		params.put("action", "healthplan.addevaluation");
		params.put("id", healthPlanId);
		// star is sent as text, so 4 becomes "4"; the plan again goes under id.
		params.put("star", star + "");
		params.put("content", content);
		return BangkokRestClient.getInstance().createAndSendRequest(handler,
				sender, params);
	}

}
