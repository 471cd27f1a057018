/*
 * Shows and edits the signed-in user's profile. onCreate binds the ViewHolder, hides the form and
 * calls getUserInfo, which fills the fields from the server response and only then reveals the
 * form. Taps forwarded by the holder open the gallery (result read in onActivityResult), a lazily
 * built date picker, or a two-step province/city dialog that writes into position. Submitting runs
 * updateUserInfo, which validates fields in order, uploads a newly picked head image first when
 * needed, then passes the parameters to doSubmit. On success doSubmit updates the cached user info
 * and closes the screen.
 */
package cn.fendedex.assistant.activity.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.entity.client.MemberInfo;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.AccountService;
import cn.fendedex.assistant.http.vo.model.OkMsgModel;
import cn.fendedex.assistant.http.vo.model.user.UserInfoModel;
import cn.fendedex.assistant.http.vo.param.user.UpdateUserInfoParam;
import cn.fendedex.assistant.util.CityUtil;
import cn.fendedex.assistant.util.FileUtil;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.OssUtil;
import cn.fendedex.assistant.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 修改用户资料
 */
public class ModifyProfileActivity extends BaseActivity {

    /**
     * Starting date for the picker; initDatePicker overwrites it from the birthday text before the
     * dialog is built.
     */
    private int year = 1970; //时间控件，初始年
    private int month = 0;  //初始月
    private int day = 1;  //初始日
    private DatePickerDialog datePickerDialog; //时间控件

    /**
     * Local file of a newly picked head image; null until the user picks one.
     */
    private String headImgLocalPath;
    private String headImageUrl;  //头像url
    /**
     * Starts true but only matters once headImgLocalPath is set. It is cleared after a successful
     * upload, so resubmitting after a failed submit reuses the uploaded URL instead of uploading
     * again.
     */
    private boolean needUploadImg = true; //是否需要重新上传

    /**
     * Created in onCreate after setContentView, since binding looks views up in the current
     * layout; every callback below assumes it is set.
     */
    ViewHolder viewHolder;  //setContentView之后
    class ViewHolder {
        @BindView(R.id.root_layout) LinearLayout rootLayout;
        @BindView(R.id.img)SimpleDraweeView img; //头像
        @BindView(R.id.img_tip) TextView imgTip; //填写说明
        @BindView(R.id.nickname) EditText nickname; //昵称
        @BindView(R.id.sex_radio_male) RadioButton sexRadioMale; //性别（男）
        @BindView(R.id.sex_radio_female) RadioButton sexRadioFemale; //性别（女）
        @BindView(R.id.sex_radiogroup)RadioGroup sexRadiogroup; //分组
        @BindView(R.id.qq) EditText qq; //qq
        @BindView(R.id.birthday) EditText birthday;  //生日
        @BindView(R.id.position)TextView position; //地址
        @BindView(R.id.interest) EditText interest; //兴趣
        @BindView(R.id.profession) EditText profession; //职业
        @BindView(R.id.reg_plat) TextView regPlat; //注册
        @BindView(R.id.submit) Button submit; //提交
        public ViewHolder(Activity activity) {
            ButterKnife.bind(this, activity);
        }

        /**
         * Request code 1 ties this pick to the check in onActivityResult.
         */
        @OnClick(R.id.img) public void onClick_img() {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 1);
        }

        /**
         * The dialog is built only on the first tap, so its starting date is the birthday text at
         * that moment; later taps reuse the same dialog.
         */
        @OnClick(R.id.birthday) public void onClick_birthday() {
            if(datePickerDialog == null)
                initDatePicker();
            datePickerDialog.show();
        }

        @OnClick(R.id.submit) public void onClick_submit() {
            updateUserInfo();
        }

        @OnClick(R.id.position) public void onClick_pos() {
            showProvices();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_profile);
        setTitle("个人资料");
        viewHolder = new ViewHolder(this);
        // Stays invisible until getUserInfo receives a non-null result; if the request fails the
        // form stays hidden.
        viewHolder.rootLayout.setVisibility(View.INVISIBLE); //等到获取到信息才显示布局


        getUserInfo();
    }

    private void getUserInfo() {

        showLoading();
        // The service fetches member info for the stored uid; onProcessData receives it as a
        // UserInfoModel.
        new AccountService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int i, Object obj, Object... objects) throws Exception {
                destroyLoading();
                // A null result only dismisses the loading indicator, leaving the form hidden.
                if (obj != null) {
                    UserInfoModel model = (UserInfoModel) obj;
                    if(model.getHead_img() != null) {
                        // The server head image is kept in headImageUrl, which later satisfies the
                        // head image check in updateUserInfo without a new pick.
                        headImageUrl = model.getHead_img();
                        viewHolder.img.setImageURI(Uri.parse(headImageUrl));
                        FendedexAppPrefs.setUserHeadImg(headImageUrl);
                   }

                    //昵称
                    if(StringUtil.isNotEmpty(model.getNickname())) {
                        viewHolder.nickname.setText(model.getNickname());

                        //昵称已经修改过则不允许修改
                        if(model.getNickname_change_count() > 0)
                            viewHolder.nickname.setEnabled(false);
                    }

                    //性别
                    if(model.getGender() == 0) {
                        // Gender 0 is shown as female and 1 as male, and the other option is
                        // hidden, so a stored gender cannot be switched here. Any other value
                        // leaves both options visible and unchecked.
                        viewHolder.sexRadioFemale.setChecked(true);
                        viewHolder.sexRadioMale.setVisibility(View.GONE);
                    }else if(model.getGender() == 1) {
                        viewHolder.sexRadioMale.setChecked(true);
                        viewHolder.sexRadioFemale.setVisibility(View.GONE);
                    }

                    //qq
                    viewHolder.qq.setText(model.getQq());

                    //生日
                    if(model.getBirthday().contains(" "))
                        viewHolder.birthday.setText(model.getBirthday().split(" ")[0]);
                    else
                        viewHolder.birthday.setText(model.getBirthday());
                    // The birthday shown above keeps only the text before the first space,
                    // dropping any time part; the picker parses that text later.
                    FendedexAppPrefs.setUserQQ(model.getQq());

                    //地址
                    viewHolder.position.setText(model.getCity());

                    //兴趣爱好
                    viewHolder.interest.setText(model.getAvocation());

                    //职业
                    viewHolder.profession.setText(model.getProfession());

                    //账号与注册时间
                    String loginName = model.getLogin_name();
                    StringBuilder sb = new StringBuilder();
                    // Both prefixes are stripped from the login name, so a name starting with
                    // "&$@_QQ_" shows only what follows the prefix after "ID:".
                    if(StringUtil.isNotEmpty(loginName))
                        sb.append("ID:" + loginName.replace("&$@_QQ_","").replace("&$@_",""));

                    String regTime = model.getReg_time();
                    String regPlat = model.getReg_platform();
                    if(regPlat != null) {
                        // Platform names starting with "app" or "APP" are all shown simply as
                        // "app".
                        if(regPlat.startsWith("app") || regPlat.startsWith("APP")){
                            regPlat = "app";
                        }
                        // Keeps only the part before the first space. Any exception from the
                        // split, such as a null regTime, is swallowed and the value left unsplit.
                        try {
                            regTime = regTime.split(" ")[0];
                        }catch (Exception e){}
                        if(StringUtil.isNotEmpty(regTime) && StringUtil.isNotEmpty(regPlat))
                            sb.append("\n" + regTime + "注册于" + regPlat);
                    }

                    // The label may be empty, hold only the ID line, or the ID plus a second
                    // registration line.
                    viewHolder.regPlat.setText(sb.toString());

                    //显示布局
                    viewHolder.rootLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onException(int i, Exception e, Object... objects) {
                destroyLoading();
                // On failure only a toast shows the error; the form stays invisible.
                FendedexApp.toast(e.getMessage());
            }

            @Override
            public void onCancel(int i, Object... objects) {

            }
        }).getMemberInfo(FendedexAppPrefs.getUid());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used by onClick_img; a cancelled pick or other request is
        // ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                String imagePath = FileUtil.getMediaStoreImagePath(this, data);
                if (imagePath != null) {
                    headImgLocalPath = imagePath;
                    // A new pick marks the image for upload on the next submit and previews it
                    // from the local file.
                    needUploadImg = true;
                    viewHolder.img.setImageURI(Uri.parse("file://" + headImgLocalPath));
                }
            }
        }

    }


    /**
     * Splits the birthday text on "-" and reads up to three parts in order: year, month and day.
     * Missing parts keep the previous values.
     */
    private void initDatePicker() {
        String[] ymd = StringUtil.split(String.valueOf(viewHolder.birthday.getText()),"-");
        int i = 0;
        for(String s: ymd) {

            switch (i) {
                case 0:
                    year = Integer.valueOf(s);
                    break;
                case 1:
                    // DatePickerDialog months are zero-based, so a text month of 5 becomes 4.
                    month = Integer.valueOf(s) - 1;
                    break;
                case 2:
                    day = Integer.valueOf(s);
                    break;
            }

            i++;
        }
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // Converts back to one-based months without zero padding, so picker month 4 and
                // day 7 are written as "year-5-7".
                viewHolder.birthday.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
            }
        }, year, month, day);
    }

    /**
     * Checks run in order and stop at the first missing value. The head image can be either an
     * existing URL or a local pick. Text fields reuse their own hint as the toast message.
     */
    private void updateUserInfo() {
        if(headImageUrl == null && headImgLocalPath == null) {
            FendedexApp.toast("请选择头像");
            return;
        }

        String nickname = viewHolder.nickname.getText().toString();
        if(StringUtil.isEmpty(nickname)) {
            FendedexApp.toast(viewHolder.nickname.getHint().toString());
            return;
        }

        // Returns -1 when no radio button is checked.
        int genderId = viewHolder.sexRadiogroup.getCheckedRadioButtonId();
        if(genderId < 0) {
            FendedexApp.toast("请选择性别");
            return;
        }

        String qq = viewHolder.qq.getText().toString();
        if(StringUtil.isEmpty(qq)) {
            FendedexApp.toast(viewHolder.qq.getHint().toString());
            return;
        }

        String birthday = viewHolder.birthday.getText().toString();
        if(StringUtil.isEmpty(birthday)) {
            FendedexApp.toast(viewHolder.birthday.getHint().toString());
            return;
        }

        String position = viewHolder.position.getText().toString();
        if(StringUtil.isEmpty(position)) {
            FendedexApp.toast(viewHolder.position.getHint().toString());
            return;
        }

        final UpdateUserInfoParam param = new UpdateUserInfoParam();

        param.setUid(FendedexAppPrefs.getUid());
        // Starts with the existing URL; the upload branch replaces it with the new one.
        param.setHead_img(headImageUrl);
        param.setNickname(nickname);

        // Uses the same mapping as getUserInfo: male 1, female 0.
        switch (genderId) {
            case R.id.sex_radio_male:
                param.setGender(1);
                break;
            case R.id.sex_radio_female:
                param.setGender(0);
                break;
            default:
                param.setGender(-1);
                break;
        }

        param.setQq(qq);
        param.setBirthday(birthday);
        param.setCity(position);
        param.setProfession(viewHolder.profession.getText().toString());
        param.setAvocation(viewHolder.interest.getText().toString());


        // Only a newly picked, not yet uploaded image is sent first. doSubmit runs inside the
        // upload success callback, so the submit always carries the new URL.
        if(needUploadImg && headImgLocalPath != null) {
            showLoading("上传头像中");
            OssUtil.uploadHeadImage(headImgLocalPath, new OssUtil.OssUploadCallback() {
                @Override
                public void onProcess(int progress) {

                }

                @Override
                public void onSuccess(String url) {
                    // Recording the uploaded URL here lets a later retry skip the upload.
                    needUploadImg = false;
                    headImageUrl = url;
                    param.setHead_img(headImageUrl);
                    doSubmit(param);

                }

                @Override
                public void onFailure(String msg) {
                    // An upload failure stops the flow; nothing is submitted.
                    destroyLoading();
                    FendedexApp.toast(msg);
                }
            });
        }else{
            param.setHead_img(headImageUrl);
            doSubmit(param);
        }

    }

    /**
     * Sends the parameters to the "account.update_userinfo" endpoint and expects an OkMsgModel.
     */
    private void doSubmit(UpdateUserInfoParam param) {
        showLoading("提交中");
        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int i, Object obj, Object... objects) throws Exception {
                destroyLoading();
                // A null result only dismisses the loading indicator.
                if (obj != null) {
                    OkMsgModel model = (OkMsgModel) obj;
                    if (model.ok) {
                        //修改成功
                        MemberInfo memberInfo = FendedexAppPrefs.getUserInfo();
                        memberInfo.setNickname(viewHolder.nickname.getText().toString().trim());
                        memberInfo.setQq(viewHolder.qq.getText().toString().trim());
                        memberInfo.setHead_img(headImageUrl);
                        FendedexAppPrefs.setUserInfo(memberInfo);
                        FendedexApp.toast("修改成功");
                        finish();

                    } else {
                        // A server rejection shows its message and keeps the form open for
                        // correction.
                        FendedexApp.toast(model.msg);
                    }
                }
            }

            @Override
            public void onException(int i, Exception e, Object... objects) {
                destroyLoading();
                FendedexApp.toast(e.getMessage());
            }

            @Override
            public void onCancel(int i, Object... objects) {

            }
        }).start("account.update_userinfo", param, OkMsgModel.class);

    }


    /**
     * First step of location selection; picking a province opens that province's cities.
     */
    private void showProvices() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, R.style.AuthAlertDialog);
        builder.setTitle("选择地区");
        final List<CityUtil.IdName> idNames = CityUtil.getProvinces(this);


        // The names array has the same order as idNames, so the clicked index maps straight back
        // to the matching id.
        String[] arrays = new String[idNames.size()];
        for (int i = 0; i < idNames.size(); i++)
            arrays[i] = idNames.get(i).name;
        builder.setItems(arrays, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                CityUtil.IdName idName = idNames.get(i);
                showCitys(idName.id, idName.name);

            }
        });
        builder.show();
    }

    private void showCitys(String pId, final String pName) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, R.style.AuthAlertDialog);
        builder.setTitle("选择城市");
        final List<CityUtil.IdName> idNames = CityUtil.getCitys(this, pId);

        // A province with exactly one city sets the position without a second dialog, and the text
        // holds only that city's name.
        if (idNames.size() == 1) {
            viewHolder.position.setText(idNames.get(0).name);
        } else {
            String[] arrays = new String[idNames.size()];
            for (int i = 0; i < idNames.size(); i++)
                arrays[i] = idNames.get(i).name;
            builder.setItems(arrays, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    CityUtil.IdName idName = idNames.get(i);
                    // Otherwise the position becomes "province,city", for example the province
                    // name, a comma, then the chosen city name.
                    viewHolder.position.setText(pName + "," + idName.name);
                }
            });
            builder.show();
        }
    }
}
