/*
 * Builds a fixed lookup table that tells the EventBus library which methods of the app's
 * activities, fragments and one service receive posted events, so subscriber methods need not be
 * found by scanning each class with reflection. The static block fills one map from subscriber
 * class to a SimpleSubscriberInfo that lists method name, event type and delivery thread. EventBus
 * calls getSubscriberInfo with the class of each object being registered and reads the matching
 * entry. The map is only written while the class is being initialized, so every lookup reads a
 * table that is already complete.
 */
package com.android.application;

import com.welvano.android.activity.AllCartoonActivity;
import com.welvano.android.activity.ArticleDetailActivity;
import com.welvano.android.activity.AttentionGuideActivity;
import com.welvano.android.activity.CartoonActivity;
import com.welvano.android.activity.CartoonAllSubjectActivity;
import com.welvano.android.activity.CartoonPopularListActivity;
import com.welvano.android.activity.ColumnActivity;
import com.welvano.android.activity.ColumnWebActivity;
import com.welvano.android.activity.DoctorHomeActivity;
import com.welvano.android.activity.LiveDetailActivity;
import com.welvano.android.activity.LiveStreamingActivity;
import com.welvano.android.activity.MainActivity;
import com.welvano.android.activity.NewArticleDetailsActivity;
import com.welvano.android.activity.NewHealthRecordActivity;
import com.welvano.android.activity.NewSearchActivity;
import com.welvano.android.activity.NewVideoDetailsActivity;
import com.welvano.android.activity.OrganizationComeActivity;
import com.welvano.android.activity.PayActivity;
import com.welvano.android.activity.PayListActivity;
import com.welvano.android.activity.QualityMedicalActivity;
import com.welvano.android.activity.RecommendColumnListActivity;
import com.welvano.android.activity.RedPackageActivity;
import com.welvano.android.activity.ScienceCartoonActivity;
import com.welvano.android.activity.VideoDetailsActivity;
import com.welvano.android.audio.AudioPlayActivity;
import com.welvano.android.audio.AudioPlayService;
import com.welvano.android.audio.MusicPlayActivity;
import com.welvano.android.bean.AddAttentionDocotor;
import com.welvano.android.bean.AttentionGuide;
import com.welvano.android.bean.BannerpageListitemclick;
import com.welvano.android.bean.HomepageListitemclick;
import com.welvano.android.bean.KnowledgeBean;
import com.welvano.android.bean.LiveMessageBean;
import com.welvano.android.bean.MessageEvent;
import com.welvano.android.bean.PaySuccessBean;
import com.welvano.android.bean.RefreshBean;
import com.welvano.android.bean.RefreshVideoList;
import com.welvano.android.bean.VideoListPushBean;
import com.welvano.android.fragment.AllCartoonFragment;
import com.welvano.android.fragment.AttentionColumnListFragment;
import com.welvano.android.fragment.AttentionDoctorListFragment;
import com.welvano.android.fragment.AttentionDynamicFragment;
import com.welvano.android.fragment.AttentionHospitalListFragment;
import com.welvano.android.fragment.AttentionRecommendFragment;
import com.welvano.android.fragment.ColumnDetailFragment;
import com.welvano.android.fragment.ContainFragment;
import com.welvano.android.fragment.DiseaseAttentionFragment;
import com.welvano.android.fragment.DiseaseRankFragment;
import com.welvano.android.fragment.DoctorAttentionFragment;
import com.welvano.android.fragment.DoctorRankFragment;
import com.welvano.android.fragment.HomePageFragment;
import com.welvano.android.fragment.MyAttentionFragment;
import com.welvano.android.fragment.MyFragment;
import com.welvano.android.fragment.NewHomePageFragment;
import com.welvano.android.fragment.ScienceVideoFragment;
import com.welvano.android.fragment.SearchArticleFragment;
import com.welvano.android.fragment.SearchAudioFragment;
import com.welvano.android.fragment.SearchCartoonFragment;
import com.welvano.android.fragment.SearchDiseaseFragment;
import com.welvano.android.fragment.SearchFragment;
import com.welvano.android.fragment.SearchHealthNumberFragment;
import com.welvano.android.fragment.SearchVideoFragment;
import com.welvano.android.fragment.SpeakerFragment;
import com.welvano.android.fragment.VideoFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * EventBus uses this index only when it is passed to the bus builder through addIndex; a default
 * bus without the index never calls getSubscriberInfo. Every entry declares methods named
 * onEventMainThread that differ only in parameter type. The parameter type is what EventBus
 * matches against the posted object, so a single class can react to several event kinds.
 */
public class MyEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class, with at most one SubscriberInfo per key. A subclass of
     * a listed class gets no entry of its own and is not found by looking it up here.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // A plain HashMap is enough because the static block below finishes all writes before
        // class initialization ends, and the JVM lets no other thread use the class until then.
        // After that the map is only read.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true argument asks EventBus to also check the superclasses of the subscriber for
        // handler methods. Each SubscriberMethodInfo must name a method that really exists in that
        // class with exactly that parameter type. If it does not, EventBus fails when it resolves
        // the method by name and type at registration. Every String handler in this table receives
        // every String that is posted, so a plain string posted once reaches all registered
        // classes listed with String.
        putIndex(new SimpleSubscriberInfo(AttentionDynamicFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ContainFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(AllCartoonActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        // This class has two overloads, and EventBus picks one by the runtime type of the posted
        // object. A posted RefreshVideoList goes only to the second overload, never to the String
        // one.
        putIndex(new SimpleSubscriberInfo(SearchVideoFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", RefreshVideoList.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(AudioPlayActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(CartoonActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        // This class has four overloads, each bound to a different event type. Posting a
        // HomepageListitemclick, a VideoListPushBean, a BannerpageListitemclick or a String
        // reaches exactly one of them. ThreadMode.MAIN makes EventBus run each of them on the
        // Android main thread, even when the post came from a background thread.
        putIndex(new SimpleSubscriberInfo(MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", HomepageListitemclick.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", VideoListPushBean.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", BannerpageListitemclick.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(AttentionDoctorListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(AttentionColumnListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MusicPlayActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(DoctorRankFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        // A service is listed like the UI classes. It receives String events only while it is
        // registered with the bus, and its handler also runs on the main thread because of
        // ThreadMode.MAIN.
        putIndex(new SimpleSubscriberInfo(AudioPlayService.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        // The AddAttentionDocotor handler matches the class name exactly as it is spelled.
        // Renaming the class means updating the reference here as well as the method parameter.
        putIndex(new SimpleSubscriberInfo(NewArticleDetailsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", AddAttentionDocotor.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MyFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ColumnWebActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(DiseaseAttentionFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(HomePageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(OrganizationComeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(LiveDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(SearchDiseaseFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(CartoonAllSubjectActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(NewSearchActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(QualityMedicalActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        // The order of entries inside the array does not change which overload runs, because
        // dispatch depends only on the event type. A PaySuccessBean post reaches this class
        // through the first overload, and a String post through the second.
        putIndex(new SimpleSubscriberInfo(PayListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", PaySuccessBean.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ScienceCartoonActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(SearchArticleFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        // The event type is the nested class Guide, not AttentionGuide itself. Posting an outer
        // AttentionGuide object would not reach this handler unless that type happens to extend
        // Guide.
        putIndex(new SimpleSubscriberInfo(AttentionGuideActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", AttentionGuide.Guide.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(LiveStreamingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(SearchAudioFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(PayActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(AttentionHospitalListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        // The second overload makes MessageEvent posts reach this fragment in addition to the
        // String events shared by most entries.
        putIndex(new SimpleSubscriberInfo(NewHomePageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", MessageEvent.class, ThreadMode.MAIN),
        }));

        // Three overloads, for String, RefreshVideoList and RefreshBean. Changing the parameter
        // type of any of these handlers in the fragment requires changing the matching line here
        // in the same way.
        putIndex(new SimpleSubscriberInfo(VideoFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", RefreshVideoList.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", RefreshBean.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(RecommendColumnListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ScienceVideoFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MyAttentionFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(VideoDetailsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(DoctorHomeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(DoctorAttentionFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(CartoonPopularListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(SearchHealthNumberFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(NewHealthRecordActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(AttentionRecommendFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        // A KnowledgeBean post reaches this fragment through its own overload, separate from the
        // String handler.
        putIndex(new SimpleSubscriberInfo(SearchFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", KnowledgeBean.class, ThreadMode.MAIN),
        }));

        // This class has the same two overloads as NewArticleDetailsActivity. A single
        // AddAttentionDocotor post reaches both classes when both are registered.
        putIndex(new SimpleSubscriberInfo(ArticleDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", AddAttentionDocotor.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ColumnActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ColumnDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(DiseaseRankFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(AllCartoonFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        // This is one of only two entries without a String handler, the other being
        // AttentionGuideActivity. This fragment therefore ignores the String posts that reach most
        // other subscribers and reacts only to the nested Presenterloglist type.
        putIndex(new SimpleSubscriberInfo(SpeakerFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", LiveMessageBean.Presenterloglist.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(RedPackageActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(NewVideoDetailsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

        // This is the last entry. A new subscriber class added after it needs its own putIndex
        // call. Until it has one, looking its class up in this index returns null.
        putIndex(new SimpleSubscriberInfo(SearchCartoonFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", String.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Stores the entry under the class that the info itself reports as its subscriber, so the key
     * cannot disagree with the entry. Registering the same class a second time replaces the
     * earlier entry instead of merging the method lists.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Called by EventBus with the class of an object passed to register, and possibly again for
     * its superclasses when the entry asks for superclass checks. A null result means this index
     * knows nothing about that class.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Lookup uses the exact class object, so a subclass or an anonymous subclass of a listed
        // activity or fragment is not matched here.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // A found entry is returned as is, and callers share the same SubscriberInfo instance on
        // every call.
        if (info != null) {
            return info;
        } else {
            // When the class is not in the map, EventBus gets null and has to find the handler
            // methods of that class in some other way.
            return null;
        }
    }
}
