/*
 * A form for applying for a skill or editing an existing one: a cover image, a recorded voice clip
 * capped near 15 seconds, a unit price chosen in ChoosePriceActivity and a description of 10 to 50
 * characters. userSkillId sets the mode. Above 0, the form loads the saved detail and submits an
 * update; otherwise it submits a new application. On commit, the local image and voice paths are
 * compared with the last uploaded URLs, and only changed files go to OssUtil, image before voice,
 * before the final request. Recording and playback share one reused dialog, and recordState,
 * recordPosition and two Handlers carry state between the touch, timer and media callbacks.
 */
package cn.fendedex.assistant.activity.peiwan.editskill;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.PhotoViewActivity;
import cn.fendedex.assistant.http.PwHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.pwvo.model.ResultModel;
import cn.fendedex.assistant.http.pwvo.model.UserSkillDetail;
import cn.fendedex.assistant.http.pwvo.param.ApplySkillParam;
import cn.fendedex.assistant.http.pwvo.param.UpdateUserSkillParam;
import cn.fendedex.assistant.http.pwvo.param.UserSkillIdParam;
import cn.fendedex.assistant.util.FileUtil;
import cn.fendedex.assistant.util.OssUtil;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.VoicePlayer;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.UUID;

public class EditSkillActivity extends BaseActivity implements View.OnClickListener, OnTaskResultListener {
    public static final String EXTRA_SKILL_NAME = "skillName";
    public static final String EXTRA_SKILL_ID = "skillId";
    public static final String EXTRA_USER_SKILL_ID = "userSkillId";
    public static final String EXTRA_SKILL_SIMPLE_IMG = "skillSimpleImg";
    public static final String EXTRA_IMG_HINT = "imgHint";

    /**
     * These request codes are routed in onProcessData. A failure of REQUEST_SKILL_DETAIL is the
     * only one that closes the form.
     */
    public static final int REQUEST_SKILL_DETAIL = 2334534;
    public static final int REQUEST_OPEN_SKILL = 2575775;
    public static final int REQUEST_UPDATE_SKILL = 6894945;
    private SimpleDraweeView skillImage;
    private LinearLayout sampleLayout;
    /**
     * voiceImage opens the dialog in record mode and is shown for a new skill. voiceButton opens
     * it in play mode and is shown when editing a saved skill.
     */
    ImageView voiceImage;
    Button voiceButton;
    private RelativeLayout priceLayout;
    private TextView priceText;
    private EditText descEdit;
    private Button commitButton;
    private String skillName = "";
    private int skillId = 0;
    private LinearLayout voiceLayout;

    private int userSkillId = 0;
    private String imgHint = "";
    private String skillSimpleImg = "";
    private UserSkillDetail detail;
    /**
     * readIntent sets this to the app's internal files directory plus /record/; startRecording
     * creates the directory when it is needed.
     */
    private String recordDir = "";
    private TextView imgHintText;
    /**
     * voicePath and imagePath hold what the form currently uses, and uploadedVoice and uploadedImg
     * hold the values last stored on the server. On commit, a file is uploaded only when its pair
     * differs.
     */
    String voicePath = "";
    String imagePath = "";
    String uploadedVoice = "";
    String uploadedImg = "";

    private String desc = "";
    /**
     * Unit price in hundredths, where 0 means not chosen; validateInput rejects 0.
     */
    private int price = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw_activity_edit_skill);

        readIntent();
        setTitle(skillName);
        initViews();

    }

    private void initViews() {
        skillImage = (SimpleDraweeView) findViewById(R.id.img_skill);
        sampleLayout = (LinearLayout) findViewById(R.id.layout_img_shili);

        voiceImage = (ImageView) findViewById(R.id.img_luyin);
        voiceButton = (Button) findViewById(R.id.btn_luyin);
        priceLayout = (RelativeLayout) findViewById(R.id.layout_price);
        priceText = (TextView) findViewById(R.id.txt_price);
        descEdit = (EditText) findViewById(R.id.edt_shuoming);
        commitButton = (Button) findViewById(R.id.btn_commit);
        voiceLayout = (LinearLayout) findViewById(R.id.layout_luyin);
        imgHintText = (TextView) findViewById(R.id.txt_img_hint);


        voiceLayout.setOnClickListener(this);

        skillImage.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        sampleLayout.setOnClickListener(this);
        // Edit mode hides the sample link until the detail response shows whether a sample exists,
        // and routes voice taps to playback.
        if (userSkillId > 0) {
            sampleLayout.setVisibility(View.GONE);
            voiceImage.setVisibility(View.GONE);
            voiceButton.setVisibility(View.VISIBLE);
            voiceButton.setOnClickListener(this);
            loadDetail();
        } else {
            if (skillSimpleImg == null || skillSimpleImg.equals("")) {
                sampleLayout.setVisibility(View.GONE);
            } else {
                sampleLayout.setVisibility(View.VISIBLE);
            }
            voiceImage.setVisibility(View.VISIBLE);
            voiceImage.setOnClickListener(this);
            voiceButton.setVisibility(View.GONE);

            // With no hint passed, the layout's own hint text stays.
            if (imgHint != null && !imgHint.equals("")) {
                imgHintText.setText(imgHint);
            }
        }


    }

    private void loadDetail() {
        showLoading();
        UserSkillIdParam param = new UserSkillIdParam();
        param.setUser_skill_id(userSkillId);
        PwHttpService request = new PwHttpService(this);
        request.start(REQUEST_SKILL_DETAIL, "skills.get_user_skill_detail", param, UserSkillDetail.class);
    }

    private void readIntent() {
        skillName = getIntent().getStringExtra(EXTRA_SKILL_NAME);
        skillId = getIntent().getIntExtra(EXTRA_SKILL_ID, 0);
        userSkillId = getIntent().getIntExtra(EXTRA_USER_SKILL_ID, 0);
        skillSimpleImg = getIntent().getStringExtra(EXTRA_SKILL_SIMPLE_IMG);
        imgHint = getIntent().getStringExtra(EXTRA_IMG_HINT);


        recordDir = getFilesDir().getAbsolutePath() + "/record/";
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the gallery pick started from img_skill.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null) {
                String path = FileUtil.getMediaStoreImagePath(this, data);
                if (path != null) {
                    this.imagePath = path;
                    skillImage.setImageURI(Uri.parse("file://" + imagePath));
                }
            }
        } else if (requestCode == 2) {
            // Request code 2 is ChoosePriceActivity, which answers with result code 10. Price is
            // kept in hundredths: 1550 is shown as StringUtil.getDoubleWithoutPointZero(15.5). The float cast keeps
            // the .5 that integer division would drop.
            if (resultCode == 10 && data != null) {
                price = data.getIntExtra("price", 0);
                priceText.setText(StringUtil.getDoubleWithoutPointZero(price / (float) 100));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_skill:
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_luyin:
                showVoiceRecorder(true);
                break;
            case R.id.img_luyin:
                showVoiceRecorder(false);
                break;
            case R.id.layout_img_shili:
                Intent sampleIntent = new Intent(this, PhotoViewActivity.class);
                sampleIntent.putExtra("image_url", skillSimpleImg);
                startActivity(sampleIntent);
                break;
            case R.id.layout_price:
                Intent priceIntent = new Intent(this, ChoosePriceActivity.class);
                priceIntent.putExtra(ChoosePriceActivity.EXTRA_SKILL_ID, skillId);
                priceIntent.putExtra(ChoosePriceActivity.EXTRA_SELECT_PRICE, price);
                startActivityForResult(priceIntent, 2);
                break;
            case R.id.btn_commit:
                if (validateInput()) {
                    // A userSkillId of 0 or less means there is no saved skill yet, so commit
                    // applies instead of updating.
                    boolean isApply = userSkillId <= 0;
                    // The image is checked first because uploadImageThenSubmit itself chains into
                    // the voice upload when the voice also changed. For example, with both new:
                    // image upload, then voice upload, then one submit.
                    if (!imagePath.equals(uploadedImg)) {
                        uploadImageThenSubmit(isApply);
                    } else if (!voicePath.equals(uploadedVoice)) {
                        uploadVoiceThenSubmit(isApply);
                    } else {
                        if (isApply) {
                            submitApply();
                        } else {
                            submitUpdate();
                        }
                    }
                }
                break;
            case R.id.layout_luyin:
                // The row forwards to whichever voice control initViews made visible, which picks
                // play or record mode the same way a direct tap would.
                if (voiceButton.getVisibility() == View.VISIBLE) {
                    showVoiceRecorder(true);
                } else if (voiceImage.getVisibility() == View.VISIBLE) {
                    showVoiceRecorder(false);
                }
                break;

        }
    }

    /**
     * Sends the uploaded URLs, so it must run only after any needed upload has set uploadedVoice
     * and uploadedImg; desc comes from validateInput.
     */
    final void submitUpdate() {
        showLoading();
        UpdateUserSkillParam param = new UpdateUserSkillParam();
        param.setUser_skill_voice(uploadedVoice);
        param.setUser_skill_img(uploadedImg);
        param.setUser_skill_desc(desc);
        param.setUnit_price(price);
        param.setUser_skill_id(userSkillId);
        PwHttpService request = new PwHttpService(this);
        request.start(REQUEST_UPDATE_SKILL, "skills.update_user_skill_info", param, ResultModel.class);
    }

    /**
     * Unlike an update, an application is keyed by the uid from prefs plus skillId rather than
     * userSkillId.
     */
    final void submitApply() {
        showLoading();
        ApplySkillParam param = new ApplySkillParam();
        param.setUid(FendedexAppPrefs.getUid());
        param.setSkill_id(skillId);
        param.setUnit_price(price);
        param.setUser_skill_desc(desc);
        param.setUser_skill_img(uploadedImg);
        param.setUser_skill_voice(uploadedVoice);
        PwHttpService request = new PwHttpService(this);
        request.start(REQUEST_OPEN_SKILL, "skills.open_user_skill", param, ResultModel.class);
    }

    private void uploadImageThenSubmit(final boolean isApply) {
        // The non-cancellable loading view stays up across the chained voice upload; onFailure is
        // the only path here that removes it.
        this.showLoadingNotCancel("正在上传技能图片");

        OssUtil.uploadSkillImage(imagePath, new OssUtil.OssUploadCallback() {
            @Override
            public void onSuccess(String imgUrl) {
                // The URL is stored before the next step. If the voice upload or the submit then
                // fails, a retried commit finds the image unchanged and skips this upload.
                uploadedImg = imgUrl;
                if (!voicePath.equals(uploadedVoice)) {
                    uploadVoiceThenSubmit(isApply);
                } else {
                    if (isApply) {
                        submitApply();
                    } else {
                        submitUpdate();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                destroyLoading();
                FendedexApp.toast(msg);
            }

            @Override
            public void onProcess(int progress) {
            }
        });
    }

    final void uploadVoiceThenSubmit(final boolean isApply) {
        this.showLoadingNotCancel("正在上传录音文件");
        OssUtil.uploadUserVoice(voicePath, new OssUtil.OssUploadCallback() {

            @Override
            public void onSuccess(String voiceUrl) {
                // Storing the URL here lets a retry after a failed submit go straight to the
                // request without uploading again.
                uploadedVoice = voiceUrl;

                if (isApply) {
                    submitApply();
                } else {
                    submitUpdate();
                }
            }

            @Override
            public void onFailure(String msg) {
                destroyLoading();
                FendedexApp.toast(msg);
            }

            @Override
            public void onProcess(int progress) {
            }
        });

    }

    /**
     * Checks run in a fixed order (voice, image, price, description) and stop at the first problem
     * with one toast. desc is trimmed and stored here, and both submit methods read it, so this
     * must run first. After trimming, 9 characters fail and 10 to 50 pass.
     */
    private boolean validateInput() {
        boolean flag = false;
        if (voicePath == null || voicePath.equals("")) {
            FendedexApp.toast("请录制语音介绍下你的技能");
            return flag;
        }
        if (imagePath == null || imagePath.equals("")) {
            FendedexApp.toast("请上传你的技能封面");
            return flag;
        }
        if (price == 0) {
            FendedexApp.toast("请选择一个价格");
            return flag;
        }
        desc = descEdit.getText().toString().trim();
        if (desc == null || desc.equals("")) {
            FendedexApp.toast("请描述一下你的技能");
            return flag;
        } else if (desc.length() < 10) {
            FendedexApp.toast("最少使用10个字描述");
            return flag;
        } else if (desc.length() > 50) {
            FendedexApp.toast("最多使用50个字描述");
            return flag;
        }
        flag = true;


        return flag;
    }

    @Override
    public void onProcessData(int requestCode, Object result, Object... params) throws Exception {
        destroyLoading();
        switch (requestCode) {
            case REQUEST_SKILL_DETAIL:
                if (result != null) {
                    // Local and uploaded fields are both set to the server values, so a commit
                    // with nothing changed uploads nothing; imagePath then holds a URL, not a file
                    // path.
                    detail = (UserSkillDetail) result;
                    if (detail.getUser_skill_img() != null && !detail.getUser_skill_img().equals("")) {
                        skillImage.setImageURI(Uri.parse(detail.getUser_skill_img()));
                    }

                    // Uses the same hundredths-to-display conversion as onActivityResult, wrapped
                    // in the pw_danjia format.
                    priceText.setText(getString(R.string.pw_danjia, StringUtil.getDoubleWithoutPointZero(detail.getUnit_price() / (float) 100)));
                    descEdit.setText(detail.getUser_skill_desc());

                    voicePath = detail.getUser_skill_voice();
                    uploadedVoice = detail.getUser_skill_voice();
                    uploadedImg = detail.getUser_skill_img();
                    imagePath = detail.getUser_skill_img();
                    price = detail.getUnit_price();
                    VoicePlayer.play(this, detail.getUser_skill_voice(), voiceButton);


                    if (detail.getSkill_img_hint() != null && !detail.getSkill_img_hint().equals("")) {
                        imgHintText.setText(detail.getSkill_img_hint());
                    }
                    // The server's sample image replaces the one passed in the intent and decides
                    // whether the sample link shows.
                    if (detail.getUser_skill_img_sample() != null && !detail.getUser_skill_img_sample().equals("")) {
                        sampleLayout.setVisibility(View.VISIBLE);
                        skillSimpleImg = detail.getUser_skill_img_sample();
                    } else {
                        sampleLayout.setVisibility(View.GONE);
                    }

                }
                break;
            // Apply and update share one path. An ok result shows a toast and closes the form;
            // otherwise the server message is shown and the form stays open.
            case REQUEST_OPEN_SKILL:
            case REQUEST_UPDATE_SKILL:
                if (result != null) {
                    ResultModel model = (ResultModel) result;
                    if (model.isOk()) {
                        FendedexApp.toast("提交成功");
                        finish();

                    } else {
                        FendedexApp.toast(model.getMsg());
                    }
                }
                break;

        }
    }

    @Override
    public void onException(int requestCode, Exception e, Object... params) {
        destroyLoading();
        FendedexApp.toast(e.getMessage());
        // Submit failures leave the input in place for another commit; only a failed detail load
        // closes the form.
        if (requestCode == REQUEST_SKILL_DETAIL) {
            finish();
        }
    }

    @Override
    public void onCancel(int requestCode, Object... params) {

        destroyLoading();
    }


    /**
     * showVoiceDialog creates these dialog views once, and every later showVoiceRecorder call
     * reuses them.
     */
    Dialog voiceDialog;
    TextView timeText;
    private TextView reloadText;
    private TextView doneText;
    ImageView playPauseImage;
    private ImageView recordingImage;
    private LinearLayout cancelLayout;
    /**
     * mediaRecorder is non-null only between startRecording and the delayed stop; mediaPlayer is
     * non-null from play-mode setup until cancel, redo or done releases it.
     */
    MediaRecorder mediaRecorder;
    MediaPlayer mediaPlayer;

    /**
     * The dialog is built lazily and only once. Back and outside taps cannot dismiss it, so the
     * cancel, done and redo handlers control every exit.
     */
    private void showVoiceDialog() {
        if (voiceDialog == null) {
            voiceDialog = new Dialog(this, R.style.MyAlertDialog);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.pw_dialog_luyin, null);
            voiceDialog.setCancelable(false);
            voiceDialog.setCanceledOnTouchOutside(false);
            voiceDialog.setContentView(dialogView);
            timeText = (TextView) dialogView.findViewById(R.id.txt_time);
            reloadText = (TextView) dialogView.findViewById(R.id.txt_reload);
            doneText = (TextView) dialogView.findViewById(R.id.txt_done);
            playPauseImage = (ImageView) dialogView.findViewById(R.id.img_play_pause);
            recordingImage = (ImageView) dialogView.findViewById(R.id.img_recording);
            cancelLayout = (LinearLayout) dialogView.findViewById(R.id.layout_cancel);
            cancelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel stops any recording, tears down playback and resets the position
                    // state, so the next opening starts from zero.
                    if (mediaRecorder != null) {
                        stopRecording();
                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(null);
                        mediaPlayer.setOnPreparedListener(null);
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        handler.removeCallbacks(timerRunnable);
                        mediaPlayer = null;
                    }
                    recordState = 0;
                    recordPosition = 0;
                    voiceDialog.dismiss();

                    VoicePlayer.play(EditSkillActivity.this, voicePath, voiceButton);
                }
            });
        }
        if (!voiceDialog.isShowing()) {
            voiceDialog.show();
        }

    }

    /**
     * Switches the shared dialog between play mode, which plays voicePath with play/pause, redo
     * and done controls, and record mode, where holding recordingImage records. Listeners are set
     * again on every call because the views are reused across modes.
     */
    final void showVoiceRecorder(final boolean isPlayMode) {
        showVoiceDialog();
        if (isPlayMode) {
            playPauseImage.setVisibility(View.VISIBLE);
            playPauseImage.setImageResource(R.drawable.play_voice_icon);
            recordingImage.setVisibility(View.GONE);
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            preparePlayer();

            reloadText.setVisibility(View.VISIBLE);
            reloadText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Redo drops the current path and player, then reopens the dialog in record
                    // mode.
                    voicePath = "";
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(null);
                        mediaPlayer.setOnPreparedListener(null);
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    handler.removeCallbacks(timerRunnable);
                    recordState = 0;
                    recordPosition = 0;
                    playPauseImage.setOnClickListener(null);
                    showVoiceRecorder(false);
                }
            });
            doneText.setVisibility(View.VISIBLE);
            doneText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    voiceDialog.dismiss();
                    mediaPlayer.setOnCompletionListener(null);
                    mediaPlayer.setOnPreparedListener(null);
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    recordState = 0;
                    playPauseImage.setImageResource(R.drawable.play_voice_icon);
                    recordPosition = 0;
                    handler.removeCallbacks(timerRunnable);
                    mediaPlayer = null;
                    VoicePlayer.play(EditSkillActivity.this, voicePath, voiceButton);
                }
            });
            playPauseImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // recordState 0 means paused or stopped and 1 means playing. Resuming seeks to
                    // the offset saved on pause; for example, pausing at 4200 ms resumes from
                    // 4200.
                    if (recordState == 0) {
                        mediaPlayer.seekTo(recordPosition);
                        mediaPlayer.start();
                        playPauseImage.setImageResource(R.drawable.pause_voice_icon);
                        recordState = 1;
                        handler.removeCallbacks(timerRunnable);
                        handler.postDelayed(timerRunnable, tickInterval);
                    } else {
                        mediaPlayer.pause();
                        playPauseImage.setImageResource(R.drawable.play_voice_icon);
                        recordPosition = mediaPlayer.getCurrentPosition();
                        recordState = 0;
                        handler.removeCallbacks(timerRunnable);
                    }
                }
            });

        } else {
            // Record mode resets the time label and hides the play, redo and done controls until
            // stopRecording shows them again.
            timeText.setText(getString(R.string.pw_luyinmiaoshu, "00"));
            reloadText.setVisibility(View.GONE);
            doneText.setVisibility(View.GONE);
            playPauseImage.setVisibility(View.GONE);
            recordingImage.setVisibility(View.VISIBLE);
            // Recording is press-and-hold: ACTION_DOWN starts and ACTION_UP stops. Returning true
            // consumes the DOWN event, so this view also receives the UP.
            recordingImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            try {
                                startRecording();
                            } catch (Exception e) {
                                // Any exception from starting is caught and shown only as a toast.
                                FendedexApp.toast("录音失败,请检查录音权限是否开启");
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            stopRecording();
                            break;

                    }
                    return true;
                }
            });
        }
    }

    /**
     * Both handlers are created with the activity on the main thread, so their runnables can
     * update views directly.
     */
    Handler handler = new Handler();
    // Shows the playback position once per tick while the recording is played back.
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null) {
                return;
            }
            // The position is rounded up to the next whole second, then split into minutes and
            // two-digit seconds. For example, 4200 ms becomes 5 and shows 0:05; 59500 ms becomes
            // 60 and shows 1:00.
            int seconds = mediaPlayer.getCurrentPosition() / 1000;
            seconds += 1;
            int mins = seconds / 60;
            seconds = seconds % 60;
            NumberFormat formatter = new DecimalFormat("00");
            String s = formatter.format(seconds);

            timeText.setText(mins + ":" + s);
            handler.postDelayed(this, tickInterval);
        }
    };
    /**
     * State shared across the listeners: recordPosition is the paused playback offset in ms,
     * recordState is 0 or 1, tickInterval is the 1000 ms step of both timers, and recordSeconds
     * counts toward maxRecordSeconds.
     */
    int recordPosition = 0;
    int recordState = 0;
    long tickInterval = 1000;
    long startTime = 0;
    long elapsedTime = 0;
    int recordSeconds = 0;
    boolean recording = false;
    int maxRecordSeconds = 15;

    /**
     * Loads voicePath asynchronously. The playback timer starts only in onPrepared, and completion
     * resets the state to the start. If setting the source throws, a fallback text replaces the
     * time.
     */
    private void preparePlayer() {
        try {
            mediaPlayer.setDataSource(voicePath);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playPauseImage.setImageResource(R.drawable.play_voice_icon);
                    recordPosition = 0;
                    recordState = 0;
                    handler.removeCallbacks(timerRunnable);
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    startTime = SystemClock.uptimeMillis();
                    handler.removeCallbacks(timerRunnable);
                    handler.postDelayed(timerRunnable, tickInterval);
                }
            });
        } catch (Exception e) {
            timeText.setText(getString(R.string.pw_meiyouhuoqudaoluyinshijian));
        }
    }

    /**
     * Each recording gets a fresh random .amr name under recordDir, so a redo does not overwrite
     * the earlier file. The 15800 ms encoder cap sits just above the stop from stopRunnable, whose
     * first tick comes at 1200 ms and then every 1000 ms: recordSeconds reaches 15 at 1200 + 14 ×
     * 1000 = 15200 ms.
     */
    final void startRecording() throws Exception {
        recordSeconds = 0;
        voicePath = recordDir + UUID.randomUUID().toString() + ".amr";
        File f = new File(voicePath).getParentFile();
        // If the directory is missing and cannot be created, nothing starts and no exception is
        // thrown.
        if (f.exists() || f.mkdirs()) {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            mediaRecorder.setOutputFile(voicePath);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            mediaRecorder.setMaxDuration(15800);
            mediaRecorder.prepare();
            mediaRecorder.start();
            stopHandler.postDelayed(stopRunnable, 1200L);
        }
    }

    /**
     * Cancels the second counter first so it cannot call stopRecording again, then stops the
     * recorder 200 ms later. try/finally releases the recorder even if stop throws; that exception
     * then reaches the outer catch, which deletes the file and clears voicePath.
     */
    final void stopRecording() {
        stopHandler.removeCallbacks(stopRunnable);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mediaRecorder != null) {
                        try {
                            mediaRecorder.stop();
                        } finally {
                            mediaRecorder.release();
                            mediaRecorder = null;
                        }
                    }
                    // After stopping, the dialog switches to the review state. done keeps
                    // voicePath for the next commit; redo clears it and returns to record mode.
                    reloadText.setVisibility(View.VISIBLE);
                    reloadText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            voicePath = "";

                            showVoiceRecorder(false);
                        }
                    });
                    doneText.setVisibility(View.VISIBLE);
                    doneText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            voiceDialog.dismiss();
                            VoicePlayer.play(EditSkillActivity.this, voicePath, voiceButton);
                        }
                    });
                    playPauseImage.setVisibility(View.VISIBLE);
                    recordingImage.setVisibility(View.GONE);
                } catch (Exception e) {
                    FendedexApp.toast(e.getMessage());
                    new File(voicePath).delete();
                    voicePath = "";
                }
            }
        }, 200L);
    }

    Handler stopHandler = new Handler();
    // Counts recorded seconds once per tick and stops recording at the maximum length.
    Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            recordSeconds += 1;
            int mins = recordSeconds / 60;
            int seconds = recordSeconds % 60;
            NumberFormat formatter = new DecimalFormat("00");
            String s = formatter.format(seconds);

            timeText.setText(mins + ":" + s);
            // At maxRecordSeconds the counter stops the recording itself and returns without
            // reposting, which ends the count.
            if (recordSeconds >= maxRecordSeconds) {
                stopRecording();
                return;
            }
            stopHandler.postDelayed(this, tickInterval);
        }
    };
}
