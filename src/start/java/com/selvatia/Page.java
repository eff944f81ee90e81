package com.selvatia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation.ActivityResult;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import backend.BackEnd;

import com.android.vending.billing.PlayBillingStandIn;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.apache.cordova.ExposedJsApi;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Plays the page's part for the start and the tests: launches App under Robolectric with the stand-ins,
 * opens Cordova's bridge as cordova.js does and hands page calls to Cordova.
 */
public class Page {
    public static final String URL = "file:///android_asset/www/index.html";
    public static final String BILLING_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final File DATA = new File("/data/data/com.selvatia");
    /**
     * Shared because a second server on port 80 in the same JVM could not bind.
     */
    private static BackEnd backEnd;
    private static File madeDataFolder;
    public final App app;
    public final PlayBillingStandIn billing;
    private final ExposedJsApi api;
    private final int secret;
    private int calls;

    /** The back end stand-in on 127.0.0.1:80 (payments.example in the JVM's hosts file), one for the JVM. */
    public static synchronized BackEnd backEnd() throws IOException {
        if (backEnd == null) {
            backEnd = new BackEnd("127.0.0.1", 80, new File("example/wordpacks"));
        }
        return backEnd;
    }

    /** Android makes the app's data folder at install. */
    public static void install() {
        // Remembers the highest folder this created. With /data present and /data/data absent that
        // is /data/data, so uninstall deletes only that. If DATA already exists, nothing is
        // recorded.
        if (madeDataFolder == null && !DATA.exists()) {
            File top = DATA;
            while (!top.getParentFile().exists()) {
                top = top.getParentFile();
            }
            madeDataFolder = top;
            DATA.mkdirs();
        }
    }

    public static void uninstall() throws IOException {
        // App keeps these in static fields; clearing them keeps one Page's PayPal state out of the
        // next.
        App._paypalToken = null;
        App._deviceReferenceToken = null;
        if (madeDataFolder != null) {
            try (Stream<Path> walk = Files.walk(madeDataFolder.toPath())) {
                // Reverse order puts children before their parents, so each folder is empty when
                // it is deleted.
                walk.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
            madeDataFolder = null;
        }
    }

    /** Launches App with Google Play's billing stand-in reachable, or with no billing service at all. */
    public Page(boolean billingService) throws Exception {
        install();
        Application application = RuntimeEnvironment.getApplication();
        billing = new PlayBillingStandIn(application);
        Intent bind = new Intent(BILLING_ACTION).setPackage("com.android.vending");
        if (billingService) {
            shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind,
                    new ComponentName("com.android.vending", "InAppBillingService"), billing);
        } else {
            // bindService then fails, so IabHelper stays unbound and billing reports unsupported.
            shadowOf(application).declareActionUnbindable(BILLING_ACTION);
        }
        app = Robolectric.buildActivity(App.class).setup().get();
        WebView view = (WebView) app.getWebView().getView();
        shadowOf(view).getWebViewClient().onPageStarted(view, URL, null);
        shadowOf(view).getWebViewClient().onPageFinished(view, URL);
        JsPromptResult prompt = new JsPromptResult(result -> { });
        // The prompt's answer is the bridge secret that every later exec and retrieveJsMessages
        // call must carry.
        shadowOf(view).getWebChromeClient().onJsPrompt(view, URL, "", "gap_init:0", prompt);
        secret = Integer.parseInt(prompt.getStringResult());
        api = (ExposedJsApi) shadowOf(view).getJavascriptInterface("_cordovaNative");
    }

    /** cordova.exec(service, action, args): what Cordova sends back to the page once the main looper ran. */
    public String exec(String service, String action, String argsJson) throws Exception {
        // The callback id is the service name plus a count shared across services, e.g.
        // "Checkout1" for the first call, "SoftKeyBoard3" for the third.
        String sent = api.exec(secret, service, action, service + (++calls), argsJson);
        return (sent == null ? "" : sent) + messages();
    }

    public String messages() throws Exception {
        // Runs the work plugins posted to the main looper, so their replies are queued before
        // retrieval.
        shadowOf(Looper.getMainLooper()).idle();
        String sent = api.retrieveJsMessages(secret, false);
        return sent == null ? "" : sent;
    }

    /** Runs the main looper until the condition holds or 5 s have passed. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // 100 rounds of 50 ms make 5 s. The final check keeps a condition that turned true in the
        // last round.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    /** Google Play's purchase screen, when App started it, gives its result back as Android delivers it. */
    public boolean finishPurchaseScreen() throws Exception {
        IntentForResult screen = shadowOf(app).peekNextStartedActivityForResult();
        if (screen == null || !PlayBillingStandIn.PURCHASE_SCREEN.equals(screen.intent.getAction())) {
            return false;
        }
        // Peeked first, so another started activity stays queued for the caller.
        shadowOf(app).getNextStartedActivityForResult();
        ActivityResult result = billing.purchaseScreenResult(screen.intent);
        shadowOf(app).receiveResult(screen.intent, result.getResultCode(), result.getResultData());
        return true;
    }
}
