package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Replaces ultra-ptr 1.0.11's PtrClassicFrameLayout only so that the app's
 * {@link PtrHandler#onScrollY()} gets called: the served PtrFrameLayout keeps its handler private
 * and calls it only for checkCanDoRefresh/onRefreshBegin, but it calls the protected
 * onPositionChange() each time the header moves, and this subclass passes that on as onScrollY().
 * Otherwise it does what the served class does, with only the members the app uses: the classic
 * header (PtrClassicDefaultHeader from the AAR) is set up as header view and UI handler, and the
 * last-update-time setter goes to it.
 * Compiled after the AAR's classes are unpacked, so it wins.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private PtrClassicDefaultHeader mPtrClassicHeader;
    private PtrHandler mHandler;

    /**
     * Only the two-argument constructor used for inflating from XML exists here. The served class
     * also has one- and three-argument constructors.
     */
    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        mPtrClassicHeader = new PtrClassicDefaultHeader(getContext());
        setHeaderView(mPtrClassicHeader);
        addPtrUIHandler(mPtrClassicHeader);
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        if (mPtrClassicHeader != null) {
            mPtrClassicHeader.setLastUpdateTimeRelateObject(object);
        }
    }

    @Override
    public void setPtrHandler(PtrHandler ptrHandler) {
        super.setPtrHandler(ptrHandler);
        mHandler = ptrHandler;
    }

    @Override
    protected void onPositionChange(boolean isInTouching, byte status, PtrIndicator ptrIndicator) {
        super.onPositionChange(isInTouching, status, ptrIndicator);
        if (mHandler != null) {
            mHandler.onScrollY();
        }
    }
}
