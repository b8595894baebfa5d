/*
 * Screen for setting a gesture password. The user draws on a 3x3 lock grid, and a Stage value sets
 * the header text, whether input is accepted, the grid's display mode and the preview
 * highlighting. The pattern listener and the delayed reset task are built in the constructor and
 * handed this activity, whose pattern, stage and updateStage are package-private. Reaching
 * ChoiceConfirmed hashes the pattern and posts it, together with a phone number read from local
 * storage, to the server. The reply goes to CreatePatternCallback.
 */
package com.solvotec.pattern;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solvotec.SolvoTecApp;
import com.solvotec.http.PatternHttpUtil;
import com.solvotec.http.RequestParamUtil;
import com.solvotec.plugin.pattern.PluginPattern;
import com.mirolio.jzepaywallet.R;
import com.mirolio.pay.sms.SmsService;

import java.util.List;

import net.galnovo.tifa.app.TIFATitleActivity;
import net.galnovo.tifa.webview.plugin.storage.TIFAPluginStorage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名: CreateGesturePasswordActivity
 * @功能描述: 手势密码设置页
 */
public class CreateGesturePasswordActivity extends TIFATitleActivity {

    /**
     * Delay in milliseconds before a wrong or too-short pattern is cleared from the grid.
     */
    private static final long DELAYTIME = 2000L;
    /**
     * 存储手势密码MD5值
     */
    public static String md5Pattern;
    LockPatternView lockPatternView;
    TextView headerText;
    /**
     * Cells read by highlightPattern and saveGesturePassword. While it is null, highlighting does
     * nothing.
     */
    List<LockPatternView.Cell> pattern = null;
    Stage stage;
    Handler handler;
    /**
     * Indexed [row][column] to match LockPatternView.Cell coordinates, and filled in onCreate by
     * initPreviewCells.
     */
    private View[][] previewCells = new View[3][3];
    protected LockPatternView.OnPatternListener patternListener ;
    Runnable clearPatternTask;

    /**
     * Listener and reset task exist before onCreate, so they are ready when the grid is wired up.
     */
    public CreateGesturePasswordActivity() {
        super();
        stage = Stage.Introduction;
        handler = new Handler();
        patternListener = new CreatePatternListener(this);
        clearPatternTask = new ResetPatternViewTask(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-empty title extra replaces the default title; a missing or empty extra falls back
        // to the default.
        String title = getIntent().getStringExtra("title");
        if(!TextUtils.isEmpty(title)){
            setTitle(title);
        }else{
            setTitle("设置手势密码");
        }
        setContentView(R.layout.activity_gesturepassword_create);
        unableSlideBack();
        headerText = (TextView) findViewById(R.id.tv_label);
        // Must run after setContentView, otherwise findViewById finds none of the preview views.
        initPreviewCells();
        lockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
        lockPatternView.setOnPatternListener(patternListener);
        lockPatternView.setTactileFeedbackEnabled(true);

        // The initial stage enables input and clears the grid.
        updateStage(Stage.Introduction);
    }

    @Override
    public void setLeftBtnFinish() {
        // Reports RESULT_NO_ACTION to the caller before the base class closes the screen.
        setResult(PluginPattern.RESULT_NO_ACTION);
        super.setLeftBtnFinish();
    }

    /**
     * Preview n lands at row n/3, column n%3; for example, preview_5 goes to [1][2].
     */
    private void initPreviewCells() {
        previewCells = new View[3][3];
        previewCells[0][0] = findViewById(R.id.gesturepwd_setting_preview_0);
        previewCells[0][1] = findViewById(R.id.gesturepwd_setting_preview_1);
        previewCells[0][2] = findViewById(R.id.gesturepwd_setting_preview_2);
        previewCells[1][0] = findViewById(R.id.gesturepwd_setting_preview_3);
        previewCells[1][1] = findViewById(R.id.gesturepwd_setting_preview_4);
        previewCells[1][2] = findViewById(R.id.gesturepwd_setting_preview_5);
        previewCells[2][0] = findViewById(R.id.gesturepwd_setting_preview_6);
        previewCells[2][1] = findViewById(R.id.gesturepwd_setting_preview_7);
        previewCells[2][2] = findViewById(R.id.gesturepwd_setting_preview_8);
    }

    private void highlightPattern() {
        if (pattern != null){
            // Previews are never reset in this class, so highlights from earlier calls stay
            // visible.
            for(LockPatternView.Cell cell : pattern)
                previewCells[cell.getRow()][cell.getColumn()].setBackgroundResource(R.drawable.trans_selected);
        }
    }

    /**
     * Stores the new stage, then sets the header, input state, display mode and the stage-specific
     * action, in that order.
     */
    void updateStage(Stage newStage) {
        stage = newStage;
        // Only the too-short message is formatted; the value 4 is filled into it.
        if(newStage == Stage.ChoiceTooShort)
            headerText.setText(getResources().getString(stage.headerMessage, 4));
        else
            headerText.setText(stage.headerMessage);
        if(stage.patternEnabled)
            lockPatternView.enableInput();
        else
            lockPatternView.disableInput();
        // Display mode is reset to Correct first, so the two error stages below can switch it to
        // Wrong.
        lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
        switch(stage) {
            case Introduction:
                lockPatternView.clearPattern();
                break;
            case ChoiceTooShort:
                lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                resetPatternDelayed();
                break;
            case NeedToConfirm:
                // The grid is cleared for the confirmation draw while the preview keeps showing
                // the stored pattern.
                lockPatternView.clearPattern();
                highlightPattern();
                break;
            case ConfirmWrong:
                lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                resetPatternDelayed();
                break;
            case ChoiceConfirmed:
                // This stage has patternEnabled false, so the grid accepts no input while the hash
                // is uploaded.
                saveGesturePassword();
                break;
        }
    }

    /**
     * 延时后清除已绘制的手势
     */
    private void resetPatternDelayed()
    {
        // Removing any pending reset first keeps a single scheduled clear, so a second error
        // restarts the 2000 ms wait.
        lockPatternView.removeCallbacks(clearPatternTask);
        lockPatternView.postDelayed(clearPatternTask, DELAYTIME);
    }

    /**
     * 保存手势密码
     */
    private void saveGesturePassword() {
        // The MD5 is kept in a static field, so it outlives this activity instance.
        String patternStr = PatternHttpUtil.createPatternStr(pattern);
        md5Pattern = PatternHttpUtil.stringToMd5(patternStr);

        //图案密码上传到服务器
        uploadPattern(md5Pattern);
    }


    public String readStoredPhoneNo(){
        // Returns null when the stored item is empty, lacks phoneNo, holds a JSON null for it, or
        // fails to parse.
        TIFAPluginStorage storage = new TIFAPluginStorage();
        String userLocalStorage = storage.getItem("USER_LOCALSTORAGE_IMG");
        String phoneNo = null;
        if (!TextUtils.isEmpty(userLocalStorage)){
            JSONObject localStorage = null;
            try {
                localStorage = new JSONObject(userLocalStorage);
                if (!localStorage.isNull("phoneNo")){
                    phoneNo = localStorage.getString("phoneNo");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return phoneNo;
    }

    /**
     * 设置图案手势密码
     *
     * @param pattern 手势密码
     */
    public void uploadPattern(String pattern)
    {
        // Without a stored phone number nothing is sent and no callback runs, so the screen stays
        // on ChoiceConfirmed with input disabled.
        String phoneNo = readStoredPhoneNo();
        if (phoneNo != null){
            JSONObject json = RequestParamUtil.setPatternLock(getApplicationContext(), "setPatternLock", phoneNo, pattern,
                    "0", "0");
            SmsService smsService = SmsService.getInstance(getApplicationContext());
            // The reply is handled by a CreatePatternCallback that holds this activity.
            smsService.postEncrypted(SolvoTecApp.commonUrl, json.toString(), 193, new CreatePatternCallback(this));
        }
    }


    void showToast(CharSequence message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Pairs a header string resource with whether the grid accepts input; only ChoiceConfirmed
     * blocks input.
     */
    protected enum Stage {

        Introduction(R.string.lockpattern_recording_intro_header, true),
        ChoiceTooShort(R.string.lockpattern_recording_incorrect_too_short, true),
        NeedToConfirm(R.string.lockpattern_need_to_confirm, true),
        ConfirmWrong(R.string.lockpattern_need_to_unlock_wrong, true),
        ChoiceConfirmed(R.string.lockpattern_pattern_confirmed_header, false);
        final int headerMessage;
        final boolean patternEnabled;

        Stage(int headerMessage, boolean patternEnabled)
        {
            this.headerMessage = headerMessage;
            this.patternEnabled = patternEnabled;
        }
    }

    @Override
    public void finish()
    {
        // The transition is overridden right after finish, so it replaces the default exit
        // animation.
        super.finish();
        /**
         * 第一个参数是指你想要哪个Activity layout作为你的
         * activity的过渡动画，第二个参数是你想要第一个Activity离开的动画
         */
        overridePendingTransition(R.anim.gestrue_activity_int_left, R.anim.gestrue_activity_out_left);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every activity launched from here uses the same slide pair, applied right after the
        // start call.
        overridePendingTransition(R.anim.gestrue_activity_int_left, R.anim.gestrue_activity_out_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode)
    {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.gestrue_activity_int_left, R.anim.gestrue_activity_out_left);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reports RESULT_NO_ACTION to the caller before the default handling closes
        // the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(PluginPattern.RESULT_NO_ACTION);
            super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
