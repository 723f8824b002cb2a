package com.welvano.android.start;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvano.android.AppTestCase;
import com.welvano.android.R;
import com.welvano.android.activity.AdvertActivity;
import com.welvano.android.activity.LogoActivity;
import com.welvano.android.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not one of the tests (the name has no Test suffix, so a plain
 * `mvn test` skips it):
 *
 *     mvn -B test -Dtest=StartMain -Dsurefire.failIfNoSpecifiedTests=false
 *
 * Starts the launcher LogoActivity under Robolectric with the manifest's Application against the
 * backend stand-in, lets the splash (1.5 s) and the GIF ad pass the way the app lets them (the GIF
 * plays once, then a tap on it goes on), and prints what the main screen shows: the tab titles and
 * the visible texts of each of the four tabs. The screen is tall, so every row of the lists is laid
 * out.
 */
@Config(qualifiers = "w360dp-h2400dp")
public class StartMain extends AppTestCase {

    /**
     * Must stay in the same order as the controllbar's children: tab i is tapped and TABS[i] is
     * looked up.
     */
    private static final int[] TABS = {R.id.fragment_encyclopedia, R.id.fragment_attention,
            R.id.fragment_disease, R.id.fragment_personcecenter};

    @Test
    public void main() throws Exception {
        System.out.println("backend stand-in: " + server.host());
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        System.out.println("LogoActivity (splash)");
        // Just past the 1.5 s splash, so its next activity has been started.
        passTime(1600);
        Intent next = shadowOf(logo).getNextStartedActivity();

        AdvertActivity advert = Robolectric.buildActivity(AdvertActivity.class, next).setup().get();
        System.out.println("AdvertActivity (GIF ad)");
        // Draws each frame until the skip button hides, which is when the GIF has played once.
        waitFor(Screens.drawnUntilGone(advert.getWindow().getDecorView(), advert.findViewById(R.id.bt_pass)));
        tap(advert.findViewById(R.id.live_gif));
        next = shadowOf(advert).getNextStartedActivity();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("MainActivity");
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.controllbar);
        StringBuilder titles = new StringBuilder("tabs:");
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Each tab's first visible text is its title; get(0) fails if a tab shows no text.
            titles.append(i == 0 ? " " : " | ").append(Screens.visibleTexts(bar.getChildAt(i)).get(0));
        }
        System.out.println(titles);
        for (int i = 0; i < TABS.length; i++) {
            tap(bar.getChildAt(i));
            // Looked up after the tap, once the tab's fragment is showing.
            Fragment tab = main.getFragmentManager().findFragmentById(TABS[i]);
            List<String> texts = settled(tab.getView());
            System.out.println();
            System.out.println("== tab " + i + ": " + ((TextView) main.findViewById(R.id.tv_title_old)).getText()
                    + " (" + tab.getClass().getSimpleName() + ")");
            for (String text : texts) {
                System.out.println("  " + text.replace("\n", " / "));
            }
        }
        List<String> calls = new ArrayList<String>();
        for (String request : server.requests()) {
            // Requests read as "METHOD path", so " img/" matches image paths only.
            if (!request.contains(" img/")) {
                calls.add(request);
            }
        }
        System.out.println();
        System.out.println("backend calls (images left out): " + calls);
    }

    /** The visible texts once they have stopped changing (the stand-in's answers have been shown). */
    private static List<String> settled(View view) throws Exception {
        List<String> last = null;
        // Gives up after 15 s and returns whatever it read last.
        long end = System.currentTimeMillis() + 15000;
        int same = 0;
        // Stops after three reads in a row equal to the one before, so at the earliest on the
        // fourth read.
        while (same < 3 && System.currentTimeMillis() < end) {
            // Advances the main looper 200 ms and gives background threads 100 ms of real time to
            // answer.
            passTime(200);
            Thread.sleep(100);
            List<String> now = Screens.visibleTexts(view);
            // An empty list never counts as settled, since nothing may have been shown yet.
            same = now.equals(last) && !now.isEmpty() ? same + 1 : 0;
            last = now;
        }
        return last;
    }
}
