/*
 * Runs a four-digit passcode screen that sets a new code, confirms it, checks the current code
 * before a change, or unlocks the hidden-videos list, depending on the incoming "state" extra.
 * Digit taps in onClick build up passCode and light one dot per digit. The fourth digit disables
 * the keypad and calls verifyPasscodeStep, which waits briefly on a worker thread and then acts on
 * the UI thread for the current state. The activity saves the code through AdPrefs, returns a
 * result, opens Hidden_video_show or restarts itself in state 3. AdPrefs also picks which ad
 * network loads the banner and the unlock interstitial.
 */
package com.zenbezo.saxvideoplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BaseAdView;
import com.videoplayer.sixhdvideoplayer.R;
import com.zenbezo.saxvideoplayer.Ads.AdPrefs;
import com.zenbezo.saxvideoplayer.Ads.InterstitialAdManager;
import com.zenbezo.saxvideoplayer.Ads.InterstitialAds;

import java.io.File;
import java.util.ArrayList;

/**
 * Receives clicks from every digit, the four dots, clear, back and remove, all registered in
 * onCreate.
 */
public class PassCodeActivity extends AppCompatActivity implements View.OnClickListener {
    Button btnZero;
    Button btnOne;
    Button btnTwo;
    Button btnThree;
    Button btnFour;
    Button btnFive;
    Button btnSix;
    Button btnSeven;
    Button btnEight;
    Button btnNine;
    Button btnRemove;
    /**
     * Only the background of these four indicator views changes: each one switches to the active
     * drawable once that many digits have been typed.
     */
    View codeOne;
    View codeTwo;
    View codeThree;
    View codeFour;
    ImageButton btnClear;
    ImageButton btnBack;
    TextView tvPassCode;
    TextView tvMessage;
    /**
     * Created in onCreate and used for the stored code, the ad unit keys and the ads status that
     * chooses between the two ad networks.
     */
    AdPrefs adPrefs;
    RelativeLayout bannerContainer;
    /**
     * Taken from the incoming intent and passed on unchanged, either to Hidden_video_show or to
     * the restarted activity in state 3.
     */
    ArrayList<File> fileList;
    String folder;
    // 1: set new passcode, 2: confirm new passcode, 3: verify current before changing, 4: unlock hidden videos
    private int state = 1;
    /**
     * Holds the state-1 entry until the state-2 confirmation is compared against it.
     */
    String firstPassCode = "";
    /**
     * Digits typed so far. Most code paths keep it at 0 to 4 characters, and clearCodeDots resets
     * it to empty.
     */
    String passCode = "";

    /**
     * Clears both the typed digits and the dot display together, so the dots always match
     * passCode's length after a reset.
     */
    private void clearCodeDots() {
        this.passCode = "";
        this.codeOne.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_code_inactive));
        this.codeTwo.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_code_inactive));
        this.codeThree.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_code_inactive));
        this.codeFour.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_code_inactive));
    }

    /**
     * Adaptive banner width in dp is the pixel width divided by density; for example, 1080 px at
     * density 3.0 gives 360 dp.
     */
    private com.google.android.gms.ads.AdSize createAdSize() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (((float) displayMetrics.widthPixels) / displayMetrics.density));
    }

    /**
     * Runs only from onClick when the fourth digit arrives. Each branch disables the keypad,
     * sleeps on a worker thread so the fourth dot stays visible, then touches views only inside
     * runOnUiThread. Every branch turns the keypad back on when it ends.
     */
    private void verifyPasscodeStep() {
        this.tvMessage.setText("");
        if (this.state == 1) {
            // Disabling the keypad before the thread starts stops more digits from being added
            // while the delayed check is pending.
            setButtonsEnabled(false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(350);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    PassCodeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The entry must be copied before clearCodeDots runs, because
                            // clearCodeDots empties passCode.
                            PassCodeActivity.this.firstPassCode = PassCodeActivity.this.passCode;
                            PassCodeActivity.this.clearCodeDots();
                            PassCodeActivity.this.state = 2;
                            PassCodeActivity.this.tvPassCode.setText(PassCodeActivity.this.getResources().getString(R.string.confirm_passcode));
                            PassCodeActivity.this.setButtonsEnabled(true);
                        }
                    });
                }
            }).start();
        } else if (this.state == 2) {
            setButtonsEnabled(false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(350);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    PassCodeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On a match the code is saved and the caller gets RESULT_OK with
                            // set_new=1. On a mismatch state stays 2 and firstPassCode is kept, so
                            // only the confirmation has to be re-entered.
                            if (PassCodeActivity.this.passCode.equals(PassCodeActivity.this.firstPassCode)) {
                                // firstPassCode and passCode are equal here, so saving either one
                                // stores the confirmed code.
                                PassCodeActivity.this.adPrefs.savePaaCode(PassCodeActivity.this.firstPassCode);
                                Intent intent = new Intent();
                                intent.putExtra("set_new", 1);
                                PassCodeActivity.this.setResult(RESULT_OK, intent);
                                PassCodeActivity.this.finish();
                            } else {
                                PassCodeActivity.vibrate(PassCodeActivity.this.getApplicationContext(), 400);
                                PassCodeActivity.this.clearCodeDots();
                                PassCodeActivity.this.tvMessage.setText(PassCodeActivity.this.getResources().getString(R.string.passcode_not_match));
                            }
                            PassCodeActivity.this.setButtonsEnabled(true);
                        }
                    });
                }
            }).start();
        } else if (this.state == 3) {
            setButtonsEnabled(false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(350);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    PassCodeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A correct current code moves the screen to state 1, so the new code
                            // must then be typed twice. A wrong code keeps state 3 and lets the
                            // user try again.
                            if (PassCodeActivity.this.passCode.equals(PassCodeActivity.this.adPrefs.getPaaCode())) {
                                PassCodeActivity.this.state = 1;
                                PassCodeActivity.this.updatePrompt();
                            } else {
                                PassCodeActivity.vibrate(PassCodeActivity.this.getApplicationContext(), 400);
                                PassCodeActivity.this.tvMessage.setText(PassCodeActivity.this.getResources().getString(R.string.passcode_not_match));
                            }
                            // Runs after both outcomes, so the next attempt always starts from an
                            // empty entry.
                            PassCodeActivity.this.clearCodeDots();
                            PassCodeActivity.this.setButtonsEnabled(true);
                        }
                    });
                }
            }).start();
        } else if (this.state == 4) {
            setButtonsEnabled(false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // This state waits 250 ms instead of the 350 ms used by the other states.
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    PassCodeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Status 0 shows the InterstitialAds ad, and any other status uses
                            // InterstitialAdManager, matching the banner choice in onCreate. The
                            // code is compared only inside onDismissed, so the result and the
                            // re-enabled keypad wait for the ad callback.
                            if (PassCodeActivity.this.adPrefs.getAdsStatus() == 0) {
                                InterstitialAds.getInstance().showAd(PassCodeActivity.this, new InterstitialAds.AdDismissListener() {
                                    @Override
                                    public void onDismissed() {
                                        // On a match, finishing after startActivity takes the lock
                                        // screen out of the back stack. The fade transition
                                        // replaces the default animation.
                                        if (PassCodeActivity.this.passCode.equals(PassCodeActivity.this.adPrefs.getPaaCode())) {
                                            Intent intent = new Intent(PassCodeActivity.this, Hidden_video_show.class);
                                            intent.putExtra("fileList", PassCodeActivity.this.fileList);
                                            intent.putExtra("folder", "Hidden Videos");
                                            PassCodeActivity.this.startActivity(intent);
                                            PassCodeActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                            PassCodeActivity.this.finish();
                                        } else {
                                            PassCodeActivity.this.clearCodeDots();
                                            PassCodeActivity.vibrate(PassCodeActivity.this.getApplicationContext(), 400);
                                            PassCodeActivity.this.tvMessage.setText(PassCodeActivity.this.getResources().getString(R.string.passcode_not_match));
                                        }
                                        // Until this callback runs, the keypad stays disabled and
                                        // onClick will not start another check.
                                        PassCodeActivity.this.setButtonsEnabled(true);
                                    }
                                });
                            } else {
                                InterstitialAdManager.getInstance().showInterstitial(PassCodeActivity.this, new InterstitialAdManager.InterstitialDismissListener() {
                                    @Override
                                    public void onDismissed() {
                                        // Same handling as the other ad path: on a match it opens
                                        // the hidden list with the file list, otherwise it clears
                                        // the entry, vibrates and shows the mismatch message.
                                        if (PassCodeActivity.this.passCode.equals(PassCodeActivity.this.adPrefs.getPaaCode())) {
                                            Intent intent = new Intent(PassCodeActivity.this, Hidden_video_show.class);
                                            intent.putExtra("fileList", PassCodeActivity.this.fileList);
                                            intent.putExtra("folder", "Hidden Videos");
                                            PassCodeActivity.this.startActivity(intent);
                                            PassCodeActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                            PassCodeActivity.this.finish();
                                        } else {
                                            PassCodeActivity.this.clearCodeDots();
                                            PassCodeActivity.vibrate(PassCodeActivity.this.getApplicationContext(), 400);
                                            PassCodeActivity.this.tvMessage.setText(PassCodeActivity.this.getResources().getString(R.string.passcode_not_match));
                                        }
                                        PassCodeActivity.this.setButtonsEnabled(true);
                                    }
                                });
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Covers the ten digits and clear, but not back, remove or the dots. onClick reads btnZero's
     * enabled state as the "no check pending" flag.
     */
    private void setButtonsEnabled(boolean enabled) {
        this.btnZero.setEnabled(enabled);
        this.btnOne.setEnabled(enabled);
        this.btnTwo.setEnabled(enabled);
        this.btnThree.setEnabled(enabled);
        this.btnFour.setEnabled(enabled);
        this.btnFive.setEnabled(enabled);
        this.btnSix.setEnabled(enabled);
        this.btnSeven.setEnabled(enabled);
        this.btnEight.setEnabled(enabled);
        this.btnNine.setEnabled(enabled);
        this.btnClear.setEnabled(enabled);
    }

    @SuppressLint("WrongConstant")
    private void updatePrompt() {
        if (this.state == 1) {
            this.tvPassCode.setText(getResources().getString(R.string.set_passcode));
        } else if (this.state == 2) {
            this.tvPassCode.setText(getResources().getString(R.string.confirm_passcode));
        } else if (this.state == 3 || this.state == 4) {
            this.tvPassCode.setText(getResources().getString(R.string.input_passcode));
        }
    }

    /**
     * From API 26 a one-shot VibrationEffect at the default amplitude is used. Older devices use
     * the plain duration call.
     */
    public static void vibrate(Context context, int milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(milliseconds);
        }
    }

    /**
     * The banner uses the AdMob unit id stored under AdPrefs.bannerKey and an adaptive size for
     * the current screen width, then is added to bannerContainer.
     */
    public void loadAdMobBanner() {
        BaseAdView adMobView = new com.google.android.gms.ads.AdView(this);
        adMobView.setAdUnitId(this.adPrefs.getStoredString(AdPrefs.bannerKey));
        AdRequest adRequest = new AdRequest.Builder().build();
        adMobView.setAdSize(createAdSize());
        adMobView.loadAd(adRequest);
        this.bannerContainer.addView(adMobView);
    }

    /**
     * A 50 dp banner built from the fbBannerKey unit id is added to the container before its load
     * starts.
     */
    public void loadFacebookBanner() {
        AdView adView = new AdView(this, this.adPrefs.getStoredString(AdPrefs.fbBannerKey), AdSize.BANNER_HEIGHT_50);
        this.bannerContainer.addView(adView);
        adView.loadAd();
    }

    @Override
    public void onClick(View view) {
        // The dot views have no case here, so tapping one only re-runs the length checks below.
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnClear:
                clearCodeDots();
                break;
            case R.id.btnEight:
                this.passCode += "8";
                break;
            case R.id.btnFive:
                this.passCode += "5";
                break;
            case R.id.btnFour:
                this.passCode += "4";
                break;
            case R.id.btnNine:
                this.passCode += "9";
                break;
            case R.id.btnOne:
                this.passCode += "1";
                break;
            // Closes this screen and opens a new copy in state 3, carrying fileList, so the
            // current code must be entered before a new one is set.
            case R.id.btnRemove:
                finish();
                Intent intent = new Intent(this, PassCodeActivity.class);
                intent.putExtra("state", 3);
                intent.putExtra("fileList", this.fileList);
                intent.putExtra("folder", "Hidden Videos");
                startActivity(intent);
                break;
            case R.id.btnSeven:
                this.passCode += "7";
                break;
            case R.id.btnSix:
                this.passCode += "6";
                break;
            case R.id.btnThree:
                this.passCode += "3";
                break;
            case R.id.btnTwo:
                this.passCode += "2";
                break;
            case R.id.btnZero:
                this.passCode += "0";
                break;
        }
        // A fifth digit resets the entry to empty instead of checking it.
        if (this.passCode.length() > 4) {
            clearCodeDots();
            return;
        }
        // Each check matches one exact length, so only the newest dot is lit. Dots lit by earlier
        // taps stay active; for example, typing "7" then "2" lights codeOne on the first tap and
        // codeTwo on the second.
        if (this.passCode.length() == 1) {
            this.codeOne.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_code_active));
        }
        if (this.passCode.length() == 2) {
            this.codeTwo.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_code_active));
        }
        if (this.passCode.length() == 3) {
            this.codeThree.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_code_active));
        }
        // Reaching four digits is the only trigger for verification. A disabled keypad means a
        // check is already pending, so taps on the dots, back or remove don't start another.
        if (this.passCode.length() == 4 && this.btnZero.isEnabled()) {
            this.codeFour.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_code_active));
            verifyPasscodeStep();
        }
    }

    /**
     * Order matters here: the window features come before the layout, views are looked up after
     * setContentView, and the prompt is set only after state has been read from the extras.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pass_code);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        this.adPrefs = new AdPrefs(this);
        this.bannerContainer = findViewById(R.id.banner_container);
        // Replaced a few lines later by the serializable extra, which getSerializableExtra returns
        // as null when the extra is absent.
        this.fileList = new ArrayList<>();
        // Status 0 loads an AdMob banner, and any other value loads the Facebook banner.
        if (this.adPrefs.getAdsStatus() == 0) {
            loadAdMobBanner();
        } else {
            loadFacebookBanner();
        }
        this.fileList = (ArrayList) getIntent().getSerializableExtra("fileList");
        this.folder = getIntent().getStringExtra("folder");
        // With no "state" extra the default is 1, so the screen starts by setting a new passcode.
        this.state = intent.getIntExtra("state", 1);
        this.btnZero = findViewById(R.id.btnZero);
        this.btnOne = findViewById(R.id.btnOne);
        this.btnTwo = findViewById(R.id.btnTwo);
        this.btnThree = findViewById(R.id.btnThree);
        this.btnFour = findViewById(R.id.btnFour);
        this.btnFive = findViewById(R.id.btnFive);
        this.btnSix = findViewById(R.id.btnSix);
        this.btnSeven = findViewById(R.id.btnSeven);
        this.btnEight = findViewById(R.id.btnEight);
        this.btnNine = findViewById(R.id.btnNine);
        this.btnRemove = findViewById(R.id.btnRemove);
        this.codeOne = findViewById(R.id.codeOne);
        this.codeTwo = findViewById(R.id.codeTwo);
        this.codeThree = findViewById(R.id.codeThree);
        this.codeFour = findViewById(R.id.codeFour);
        this.btnClear = findViewById(R.id.btnClear);
        this.btnBack = findViewById(R.id.btnBack);
        this.tvPassCode = findViewById(R.id.tvPassCode);
        this.tvMessage = findViewById(R.id.tvMessage);
        this.btnZero.setOnClickListener(this);
        this.btnOne.setOnClickListener(this);
        this.btnTwo.setOnClickListener(this);
        this.btnThree.setOnClickListener(this);
        this.btnFour.setOnClickListener(this);
        this.btnFive.setOnClickListener(this);
        this.btnSix.setOnClickListener(this);
        this.btnSeven.setOnClickListener(this);
        this.btnEight.setOnClickListener(this);
        this.btnNine.setOnClickListener(this);
        this.codeOne.setOnClickListener(this);
        this.codeTwo.setOnClickListener(this);
        this.codeThree.setOnClickListener(this);
        this.codeFour.setOnClickListener(this);
        this.btnClear.setOnClickListener(this);
        this.btnBack.setOnClickListener(this);
        this.btnRemove.setOnClickListener(this);
        // The prompt is chosen here because state has only just been read from the intent.
        updatePrompt();
    }
}
