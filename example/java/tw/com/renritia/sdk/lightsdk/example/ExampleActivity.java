/*
 * Runs a light search only while the activity is resumed. onResume hands callBack to
 * LightSearcher.INSTANCE, onPause stops the search, and onDestroy ends the application when the
 * activity is finishing. Each callBack delivery adds its status to statuses before anything else,
 * so reportedStatuses counts every call, including calls that carry no light list; ExampleRun
 * reads that count.
 */
package tw.com.renritia.sdk.lightsdk.example;

import android.app.Activity;

import com.calmerel.lightidlib.engine.SdkException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tw.com.renritia.sdk.lightsdk.Light;
import tw.com.renritia.sdk.lightsdk.LightSearcher;
import tw.com.renritia.sdk.lightsdk.LightSearchingCallBack;

/**
 * The example's one screen: searches lights while it is in front, prints what the SDK reports,
 * and ends the app when it finishes.
 */
public class ExampleActivity extends Activity {

    /**
     * A copy-on-write list, so adds from the callback and reads through reportedStatuses need no
     * lock.
     */
    private final List<Integer> statuses = new CopyOnWriteArrayList<>();

    private final LightSearchingCallBack callBack = new LightSearchingCallBack() {
        @Override
        public void receiveResults(int status, List<Light> lights) {
            statuses.add(status);
            System.out.println("ExampleActivity: receiveResults: status " + status + " ("
                    + statusName(status) + "), "
                    + (lights == null ? 0 : lights.size()) + " light(s)");
            // A null list has already been printed as 0 lights; returning here keeps the loop from
            // dereferencing it.
            if (lights == null) {
                return;
            }
            for (Light light : lights) {
                System.out.println("  light " + light.getId() + ": x=" + light.getX()
                        + " y=" + light.getY() + " z=" + light.getZ() + " valid=" + light.getValid()
                        + " screen=(" + light.getScreenX() + ", " + light.getScreenY() + ")");
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("ExampleActivity: searchLights");
        LightSearcher.INSTANCE.searchLights(this, callBack);
    }

    @Override
    protected void onPause() {
        System.out.println("ExampleActivity: stop");
        // The search is stopped on every pause, so each later onResume starts a new search.
        LightSearcher.INSTANCE.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a finishing activity ends the app; a destroy for a configuration change leaves it
        // running.
        if (isFinishing()) {
            System.out.println("ExampleActivity: onTerminate");
            getApplication().onTerminate();
        }
    }

    /**
     * Every status receiveResults has had, oldest first.
     */
    public List<Integer> reportedStatuses() {
        return statuses;
    }

    static String statusName(int status) {
        SdkException.StatusCode[] codes = SdkException.StatusCode.values();
        // Maps a status to the StatusCode with that ordinal, so 0 gives the first constant's name;
        // negative or too-large values give "unknown" instead of an index exception.
        return status >= 0 && status < codes.length ? codes[status].name() : "unknown";
    }
}
