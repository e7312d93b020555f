/*
 * Passes an API key and secret, each found by setting, to LiGApp's constructor; setting is static
 * because it runs inside the super(...) call, before the instance exists.
 */
package tw.com.renritia.sdk.lightsdk.example;

import tw.com.renritia.sdk.lightsdk.LiGApp;

/**
 * The example's application: starts the SDK with the API key and secret of its settings, the
 * system properties example.apiKey / example.apiSecret or the environment variables
 * EXAMPLE_API_KEY / EXAMPLE_API_SECRET, and placeholders when neither is set.
 */
public class ExampleApp extends LiGApp {

    public ExampleApp() {
        super(setting("example.apiKey", "EXAMPLE_API_KEY", "YOUR_API_KEY"),
                setting("example.apiSecret", "EXAMPLE_API_SECRET", "YOUR_API_SECRET"));
    }

    private static String setting(String property, String env, String placeholder) {
        String value = System.getProperty(property);
        // An empty property counts as unset, so -Dexample.apiKey= still falls through to the
        // environment variable.
        if (value == null || value.isEmpty()) {
            value = System.getenv(env);
        }
        return value == null || value.isEmpty() ? placeholder : value;
    }
}
