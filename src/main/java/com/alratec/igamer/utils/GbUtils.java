/*
 * Static helpers for an Android app, grouped in one class: secret-box encryption and decryption of
 * UTF-8 text with a key from a native library, inline pop-up panels and toasts, view animations,
 * time and size formatting, and package, service and memory queries. The static block must run
 * before the native key getters are called, and encrypt and decrypt need the same hex nonce, for
 * example one from randomNonce, to round-trip a message. The crypto methods get their sodium
 * instance from the application object, so they need it to be initialised first. Failures in the
 * crypto methods are logged and turned into an empty result instead of being thrown.
 */
package com.alratec.igamer.utils;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.transition.TransitionManager;

import com.goterl.lazysodium.LazySodiumJava;

import com.alratec.igamer.InitApplication;
import com.alratec.igamer.R;

import java.text.DecimalFormat;
import java.util.Date;

public class GbUtils {
    static {
        // Runs once when the class is first used, so the native methods below are bound before
        // anyone calls them.
        System.loadLibrary("keys");
    }

    private static final long MINUTE_MILLIS = 60000L;
    private static final long HOUR_MILLIS = 3600000L;
    private static final long DAY_MILLIS = 86400000L;

    /**
     * Returns the secret key as a hex string, which encrypt and decrypt parse with
     * Key.fromHexString.
     */
    public static native String getKey();

    public static native String getDefNonce();


    /**
     * 24 random bytes is the nonce size that crypto_secretbox expects, so the result is a
     * 48-character hex string that encrypt and decrypt can read back with toBinary.
     */
    public static String randomNonce() {
        LazySodiumJava component = InitApplication.getInstance().getComponent();

        return LazySodiumJava.toHex(component.randomBytesBuf(24));

    }

    /**
     * Encrypts and authenticates UTF-8 text under the native key and the given hex nonce, and
     * returns the result as hex. On any error it logs and returns an empty string, so callers
     * cannot tell a failure from a thrown exception. For example, a 5-byte message gives 21 bytes
     * of output, which is 42 hex characters.
     */
    public static String encrypt(String data, String nonce) {
        LazySodiumJava component = InitApplication.getInstance().getComponent();
        String cipherText = "";
        try {
            byte[] nonceBytes = component.toBinary(nonce);
            byte[] keyBytes = com.goterl.lazysodium.utils.Key.fromHexString(GbUtils.getKey()).getAsBytes();
            byte[] message = data.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            // the output also holds the 16-byte authentication tag
            byte[] cipherBytes = new byte[message.length + 16];
            // A non-zero return from libsodium means failure, and it is sent to the same catch
            // block as parse errors.
            if (component.getSodium().crypto_secretbox_easy(cipherBytes, message, (long) message.length, nonceBytes, keyBytes) != 0) {
                throw new com.goterl.lazysodium.exceptions.SodiumException("Could not encrypt message.");
            }
            cipherText = LazySodiumJava.toHex(cipherBytes);
        } catch (Exception e) {
            Log.d("MY_LOG", e.getMessage());
        }


        return cipherText;
    }

    /**
     * Reverses encrypt: it takes hex ciphertext and the same hex nonce that encrypt used. A wrong
     * key or nonce, or altered ciphertext, fails authentication and ends in the catch block, which
     * returns an empty string.
     */
    public static String decrypt(String cipherText, String nonce) {
        LazySodiumJava component = InitApplication.getInstance().getComponent();

        String plainText = "";

        try {
            plainText = component.cryptoSecretBoxOpenEasy(cipherText, component.toBinary(nonce), com.goterl.lazysodium.utils.Key.fromHexString(GbUtils.getKey()));
        } catch (Exception e) {
            Log.d("MY_LOG", "CipherText Decrypt Error :" + e.getMessage());
        }


        return plainText;
    }

    /**
     * Adds a new panel to the container each time it is called, so repeated calls stack panels on
     * top of each other. The panel's own close button removes only that one.
     */
    public static void showTranslateDialog(ViewGroup mContainer, Context context) {
        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root means the attributes on the layout's root element are
        // ignored, and addView then gives the panel the container's default layout params.
        View popupView = layoutInflater.inflate(R.layout.dialog_translate, null);

        // Must come before addView so the added panel is animated in and not simply shown.
        TransitionManager.beginDelayedTransition(mContainer);
        mContainer.addView(popupView);


        TextView btn = popupView.findViewById(R.id.dialog_translate_btn);
        btn.setOnClickListener(v -> {
            context.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("http://translations.example/collaboration/")));
        });

        ImageView close_dialog = popupView.findViewById(R.id.img_close_btn);
        close_dialog.setOnClickListener(v -> {
            mContainer.removeView(popupView);
        });
    }
 /**
  * Works like showTranslateDialog, but the panel holds a WebView that loads the URL it is given.
  */
 public static void showWebDialog(ViewGroup mContainer, Context context,String url) {
        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.dialog_webview, null);

        TransitionManager.beginDelayedTransition(mContainer);
        mContainer.addView(popupView);


        WebView mWebView=popupView.findViewById(R.id.dialog_webview);
        mWebView.loadUrl(url);

        ImageView close_dialog = popupView.findViewById(R.id.img_close_btn);
        close_dialog.setOnClickListener(v -> {
            mContainer.removeView(popupView);
        });
    }


    /**
     * Returns bytes, as the system reports them in MemoryInfo.availMem.
     */
    public static long getAvailableMemory(Context mContext) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        return mi.availMem;
    }


    /**
     * If the package is not found, the app's placeholder drawable is returned, so the result does
     * not reflect whether the app is installed.
     */
    public static Drawable getAppIcon(String packageName, Context mContext) {
        Drawable img;
        try {
            img = mContext.getPackageManager().getApplicationIcon(packageName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            img = androidx.core.content.ContextCompat.getDrawable(mContext, R.drawable.ic_img_holder);
        }
        return img;
    }

    /**
     * Picks the unit from the base-1024 logarithm and shows at most one decimal. For example, 1536
     * gives log1024 of about 1.06, so digitGroups is 1, and 1536 / 1024 is shown as "1.5 KB". Zero
     * or negative sizes return "0B" before the logarithm is taken.
     */
    public static String formatFileSize(long size) {
        if (size <= 0) return "0B";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Returns a relative-time string built from resources, or null when the time lies in the
     * future or is not positive. Counted values are whole units rounded down. For example, a
     * difference of 130 minutes passes the 90-minute check and gives 2 followed by the hours_ago
     * string.
     */
    public static String timeAgo(long time, Context context) {
        // Any value below 10^12 is taken to be in seconds; in milliseconds such values fall in
        // 2001 or earlier.
        if (time < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time *= 1000;
        }

        long now = new Date().getTime();
        if (time > now || time <= 0) {
            return null;
        }

        final long diff = now - time;
        if (diff < (MINUTE_MILLIS)) {
            return context.getResources().getString(R.string.just_now);
        } else if (diff < (2 * MINUTE_MILLIS)) {
            return context.getResources().getString(R.string.a_minute_ago);
        } else if (diff < (50 * MINUTE_MILLIS)) {
            return diff / MINUTE_MILLIS + context.getResources().getString(R.string.minutes_ago);
        } else if (diff < (90 * MINUTE_MILLIS)) {
            return context.getResources().getString(R.string.an_hour_ago);
        } else if (diff < (24 * HOUR_MILLIS)) {
            return diff / HOUR_MILLIS + context.getResources().getString(R.string.hours_ago);
        } else if (diff < (48 * HOUR_MILLIS)) {
            return context.getResources().getString(R.string.yesterday);
        } else {
            return diff / DAY_MILLIS + context.getResources().getString(R.string.days_ago);
        }
    }

    /**
     * Builds a URL that a WebView resolves against the APK's assets folder, for use with
     * showWebDialog.
     */
    public static String assetUrl(String assetPath) {
        return "file:///android_asset/" + assetPath;
    }

    /**
     * resId is a string resource that fills the custom layout's text view. The toast appears
     * centred at the bottom for the short duration.
     */
    public static void showCustomToast(Context mContext, int resId) {

        LayoutInflater inflater =
                (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.costum_toast_recorder_stopped, null);

        TextView text = (TextView) layout.findViewById(R.id.custom_toast_txt);
        text.setText(resId);

        Toast toast = new Toast(mContext);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();

    }

    /**
     * Compares fully qualified class names against the running services that ActivityManager
     * reports.
     */
    public static boolean isServiceRunning(Class<?> serviceClass, Context mContext) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Moves the view 25 px to the right and back after a 500 ms delay. A repeat count of 2 means
     * three passes of 1500 ms each.
     */
    public static void shake(View v) {
        try {
            ObjectAnimator translateY = ObjectAnimator.ofFloat(v, "translationX", 0, 25, 0);
            translateY.setInterpolator(new AccelerateDecelerateInterpolator());

            translateY.setStartDelay(500);
            translateY.setDuration(1500);
            translateY.setRepeatCount(2);
            translateY.start();
        } catch (Exception e) {
            Log.e("MY_LOG", e.getMessage());
        }
    }

    /**
     * setRotation fixes the resting angle. The RotateAnimation then spins the drawing 180 degrees
     * around the view's centre over 250 ms, without changing that property.
     */
    public static void rotateArrow(View view, boolean isExpanded) {
        view.setRotation(isExpanded ? 180f : 0f);
        int to = isExpanded ? 0 : 360;
        RotateAnimation rotate = new RotateAnimation(180, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(250);
        rotate.setInterpolator(new AccelerateDecelerateInterpolator());
        view.startAnimation(rotate);
    }


    /**
     * The view is measured at the parent's exact width with unlimited height to find its natural
     * height. Its height is then grown from 1 px to that value while it is visible.
     */
    public static void expand(final View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);

        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // At the last frame the height becomes WRAP_CONTENT rather than the measured
                // pixels, so later content changes can still resize the view.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // Duration is one millisecond per dp of height. For example, 300 px at density 2 gives 150
        // ms.
        int i = (int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density);
        a.setDuration(i);
        v.startAnimation(a);
    }

    /**
     * Starts from the height of the last layout pass and shrinks it toward 0, then hides the view
     * with GONE on the final frame. The duration is worked out the same way as in expand.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        int i = (int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density);
        a.setDuration(i);
        v.startAnimation(a);
    }

    /**
     * The lookup either succeeds or throws NameNotFoundException, and only that exception means
     * not installed.
     */
    public static boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(Context mContext, String packageName) {

        // This is null when the package has no launcher activity or is not installed. In that case
        // a toast is shown instead of starting anything.
        Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            mContext.startActivity(launchIntent);
        } else {
            showCustomToast(mContext, R.string.cannot_launch);
        }
    }

    /**
     * Returns the device's total RAM in bytes, from the same MemoryInfo query that
     * getAvailableMemory uses.
     */
    public static long getTotalMemory(Context aContext) {
        final ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) aContext.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        return mi.totalMem;
    }

}
