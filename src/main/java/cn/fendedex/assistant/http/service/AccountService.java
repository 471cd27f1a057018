/*
 * Sends account and verification-code requests to a JSON backend and turns the replies into result
 * objects. Each public method fills a param object and passes it with an action code to the
 * inherited taskHandler, then stores the returned handle in tasks under that code. onConnection
 * receives the same code and arguments, casts params[0] to the param class built for it and calls
 * the matching private method. Those methods wrap the param in a RequestParam naming a remote
 * method, post it through HttpWorker, check the reply with validateMessage and read its data
 * member. Errors inside a valid reply become Exceptions carrying the server's msg, and a rejected
 * reply gives null or false.
 */
package cn.fendedex.assistant.http.service;

import cn.fendedex.assistant.entity.client.MemberInfo;
import cn.fendedex.assistant.entity.constant.AppPositionConst;
import cn.fendedex.assistant.http.base.BaseParam;
import cn.fendedex.assistant.http.base.BaseService;
import cn.fendedex.assistant.http.base.RequestParam;
import cn.fendedex.assistant.http.base.net.HttpWorker;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.account.AccountHomeModel;
import cn.fendedex.assistant.http.vo.model.user.BooleanModel;
import cn.fendedex.assistant.http.vo.model.user.CheckTokenModel;
import cn.fendedex.assistant.http.vo.model.user.RegisterModel;
import cn.fendedex.assistant.http.vo.model.user.SafeQuestionListModel;
import cn.fendedex.assistant.http.vo.model.user.SendSmsCodeModel;
import cn.fendedex.assistant.http.vo.model.user.UpdateMobileModel;
import cn.fendedex.assistant.http.vo.model.user.UserInfoModel;
import cn.fendedex.assistant.http.vo.param.account.AccountHomeParam;
import cn.fendedex.assistant.http.vo.param.user.GetUserInfoParam;
import cn.fendedex.assistant.http.vo.param.user.LoginByQqParam;
import cn.fendedex.assistant.http.vo.param.user.LoginByVcodeParam;
import cn.fendedex.assistant.http.vo.param.user.LoginByWechatParam;
import cn.fendedex.assistant.http.vo.param.user.LoginParam;
import cn.fendedex.assistant.http.vo.param.user.RegisterParam;
import cn.fendedex.assistant.http.vo.param.user.ResetPasswordParam;
import cn.fendedex.assistant.http.vo.param.user.SendSmsCodeParam;
import cn.fendedex.assistant.http.vo.param.user.SetPasswordParam;
import cn.fendedex.assistant.http.vo.param.user.SetPayPasswordParam;
import cn.fendedex.assistant.http.vo.param.user.UidParam;
import cn.fendedex.assistant.http.vo.param.user.UidPwdCheckParam;
import cn.fendedex.assistant.http.vo.param.user.UpdateMobileParam;
import cn.fendedex.assistant.http.vo.param.user.VoiceCheckParam;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public class AccountService extends BaseService {

    /**
     * Each action code is both the key a task is stored under in tasks and a case label in
     * onConnection, so every value must differ from all the others; the numbers have no other use
     * in this class.
     */
    public static final int ACCOUNT_ACTION_REGISTER = 1000;
    public static final int ACCOUNT_ACTION_LOGIN = 1001;
    public static final int ACCOUNT_ACTION_LOGIN_BY_QQ = 1002;
    public static final int ACCOUNT_ACTION_SET_PASSWORD = 1003;
    public static final int ACCOUNT_ACTION_RESET_PASSWORD = 1004;
    public static final int ACCOUNT_ACTION_LOGOUT = 1005;
    public static final int ACCOUNT_ACTION_SEND_SMS_CODE = 1006;
    public static final int ACCOUNT_ACTION_GET_USER_INFO = 1007;
    public static final int ACCOUNT_ACTION_SET_PAYPASSWORD = 1008;
    public static final int ACCOUNT_ACTION_UPDATE_MOBILE = 1009;
    public static final int ACCOUNT_ACTION_CHECKTOKEN = 1010;
    public static final int ACCOUNT_ACTION_SEND_VOICE_CODE = 1012;
    public static final int ACCOUNT_ACTION_CHECK_SMS_CODE = 1013;
    public static final int ACCOUNT_ACTION_CHECK_VOICE_CODE = 1014;
    public static final int ACCOUNT_GET_SECURITY_QUESTION = 1015;
    public static final int ACCOUNT_CHECK_IDENTITY_BY_UID_AND_PWD = 1016;
    /**
     * The two WITH_TAB codes call the same remote methods as the plain voice and SMS codes, but
     * their results come back as a raw JSONObject carrying the caller's tab instead of a
     * SendSmsCodeModel.
     */
    public static final int ACCOUNT_ACTION_SEND_VOICE_CODE_WITH_TAB = 1017;
    public static final int ACCOUNT_ACTION_SEND_SMS_CODE_WITH_TAB = 1018;
    /**
     * These last three values sit outside the 1000 range but are handled the same way; here only
     * their distinctness matters.
     */
    public static final int ACCOUNT_ACTION_LOGIN_BY_VCODE = 10021;
    public static final int ACCOUNT_ACTION_LOGIN_BY_WECHAT = 68765465;
    public static final int ACCOUNT_HOME_PAGE = 564656564;

    /**
     * The listener goes straight to BaseService; nothing in this class calls it directly.
     */
    public AccountService(OnTaskResultListener onTaskResultListener) {
        super(onTaskResultListener);
    }


    /**
     * Asks for the account page by setting the ACCOUNT position on the param; the reply goes
     * through app.page and comes back as an AccountHomeModel.
     */
    public void getAccountHomeData() {
        AccountHomeParam param = new AccountHomeParam();
        param.setPosition(AppPositionConst.ACCOUNT);
        tasks.put(ACCOUNT_HOME_PAGE, taskHandler.asyncTask(ACCOUNT_HOME_PAGE, param));
    }

    /**
     * Registers with mobile, password and code only. Both IfExistCheckVcode and NeedSmsNotice are
     * set to false here and in the overload, and invite_code and vcode_type are left unset.
     */
    public void register(String mobile, String passwd, String vcode) {
        RegisterParam param = new RegisterParam();
        param.setMobile(mobile);
        param.setPasswd(passwd);
        param.setVcode(vcode);
        param.setIfExistCheckVcode(false);
        param.setNeedSmsNotice(false);
        tasks.put(ACCOUNT_ACTION_REGISTER, taskHandler.asyncTask(ACCOUNT_ACTION_REGISTER, param));
    }

    /**
     * Same as the three-argument register plus invite_code and vcode_type. Both overloads use
     * ACCOUNT_ACTION_REGISTER, so either one ends in asyncRegister and yields a RegisterModel.
     */
    public void register(String mobile, String passwd, String vcode,String invite_code,int vcodetype) {
        RegisterParam param = new RegisterParam();
        param.setMobile(mobile);
        param.setPasswd(passwd);
        param.setVcode(vcode);
        param.setIfExistCheckVcode(false);
        param.setNeedSmsNotice(false);
        param.setInvite_code(invite_code);
        param.setVcode_type(vcodetype);
        tasks.put(ACCOUNT_ACTION_REGISTER, taskHandler.asyncTask(ACCOUNT_ACTION_REGISTER, param));
    }

    /**
     * 手机帐号登录
     */
    public void login(String mobile, String passwd) {
        // The param is tagged with type "mobile". asyncLogin posts it to account.login, the same
        // remote method the QQ and WeChat logins use, so only the param contents tell these logins
        // apart.
        LoginParam param = new LoginParam();
        param.setMobile(mobile);
        param.setPasswd(passwd);
        param.setType("mobile");
        tasks.put(ACCOUNT_ACTION_LOGIN, taskHandler.asyncTask(ACCOUNT_ACTION_LOGIN, param));
    }

    //验证码登录
    public void loginByVcode(String mobile, String vcode,int vcodetype) {
        // Uses a code instead of a password and goes through account.login_with_no_passwd;
        // vcodetype is copied as given.
        LoginByVcodeParam param = new LoginByVcodeParam();
        param.setMobile(mobile);
        param.setVcode(vcode);
        param.setVcode_type(vcodetype);
        tasks.put(ACCOUNT_ACTION_LOGIN_BY_VCODE, taskHandler.asyncTask(ACCOUNT_ACTION_LOGIN_BY_VCODE, param));
    }

    /**
     * The caller builds the LoginByWechatParam. It is queued unchanged and later posted to
     * account.login.
     */
    public void loginByWechat(LoginByWechatParam param) {
        tasks.put(ACCOUNT_ACTION_LOGIN_BY_WECHAT, taskHandler.asyncTask(ACCOUNT_ACTION_LOGIN_BY_WECHAT, param));
    }

    /**
     * The caller builds the LoginByQqParam. It is queued unchanged and, like the WeChat login,
     * posted to account.login.
     */
    public void loginByQq(LoginByQqParam param) {
        tasks.put(ACCOUNT_ACTION_LOGIN_BY_QQ, taskHandler.asyncTask(ACCOUNT_ACTION_LOGIN_BY_QQ, param));
    }

    /**
     * Sets a new password from a verification code instead of the old password, through
     * account.update_forgot_passwd; the reply's ok flag decides between returning true and
     * throwing.
     */
    public void setPassword(String mobile, String vcode, String newPassword, int vcodetype) {
        SetPasswordParam param = new SetPasswordParam();
        param.setMobile(mobile);
        param.setVcode(vcode);
        param.setNew_passwd(newPassword);
        param.setVcode_type(vcodetype);
        tasks.put(ACCOUNT_ACTION_SET_PASSWORD, taskHandler.asyncTask(ACCOUNT_ACTION_SET_PASSWORD, param));
    }

    /**
     * Unlike setPassword, this needs the uid and the current password and no code, and it posts to
     * account.reset_passwd.
     */
    public void resetPassword(int uid, String oldPassword, String newPassword) {
        ResetPasswordParam param = new ResetPasswordParam();
        param.setUid(uid);
        param.setOld_passwd(oldPassword);
        param.setNew_passwd(newPassword);
        tasks.put(ACCOUNT_ACTION_RESET_PASSWORD, taskHandler.asyncTask(ACCOUNT_ACTION_RESET_PASSWORD, param));
    }

    /**
     * Sends an empty BaseParam. asyncLogOut counts the reply as success only when data.is_logout
     * is true.
     */
    public void logOut() {
        BaseParam param = new BaseParam();
        tasks.put(ACCOUNT_ACTION_LOGOUT, taskHandler.asyncTask(ACCOUNT_ACTION_LOGOUT, param));
    }

    /**
     * Posts to sms.send_vcode; reason is forwarded as given.
     */
    public void sendSmsVcode(String mobile, String reason) {
        SendSmsCodeParam param = new SendSmsCodeParam();
        param.setMobile(mobile);
        param.setReason(reason);
        tasks.put(ACCOUNT_ACTION_SEND_SMS_CODE, taskHandler.asyncTask(ACCOUNT_ACTION_SEND_SMS_CODE, param));
    }

    /**
     * Works like sendSmsVcode, but tab goes to asyncTask as an extra argument, arrives in
     * onConnection as params[1] and is written into the returned JSON under "tab", so the result
     * carries back the value sent.
     */
    public void sendSmsVcodeWithTab(String mobile, String reason,int tab) {
        SendSmsCodeParam param = new SendSmsCodeParam();
        param.setMobile(mobile);
        param.setReason(reason);
        tasks.put(ACCOUNT_ACTION_SEND_SMS_CODE_WITH_TAB, taskHandler.asyncTask(ACCOUNT_ACTION_SEND_SMS_CODE_WITH_TAB, param,tab));
    }

    /**
     * Fetches the security questions for uid from account.get_user_security_question as a
     * SafeQuestionListModel.
     */
    public void getUserQuestionList(int uid) {
        UidParam param = new UidParam();
        param.setUid(uid);
        tasks.put(ACCOUNT_GET_SECURITY_QUESTION, taskHandler.asyncTask(ACCOUNT_GET_SECURITY_QUESTION, param));
    }

    /**
     * Checks a voice code for mobile through sms.check_voice_vcode; the answer comes back as a
     * BooleanModel.
     */
    public void checkVoiceVcode(String mobile, String vcode) {
        VoiceCheckParam voiceCheckParam = new VoiceCheckParam();
        voiceCheckParam.setMobile(mobile);
        voiceCheckParam.setVcode(vcode);
        tasks.put(ACCOUNT_ACTION_CHECK_VOICE_CODE, taskHandler.asyncTask(ACCOUNT_ACTION_CHECK_VOICE_CODE, voiceCheckParam));
    }

    /**
     * Reuses SendSmsCodeParam for the voice request but sets no reason, so that field keeps the
     * param's default.
     */
    public void sendVoiceVcode(String mobile) {
        SendSmsCodeParam param = new SendSmsCodeParam();
        param.setMobile(mobile);
        tasks.put(ACCOUNT_ACTION_SEND_VOICE_CODE, taskHandler.asyncTask(ACCOUNT_ACTION_SEND_VOICE_CODE, param));
    }


    /**
     * Voice counterpart of sendSmsVcodeWithTab, with the same tab round trip and no reason set.
     */
    public void sendVoiceVcodeWithTab(String mobile,int tab) {
        SendSmsCodeParam param = new SendSmsCodeParam();
        param.setMobile(mobile);
        tasks.put(ACCOUNT_ACTION_SEND_VOICE_CODE_WITH_TAB, taskHandler.asyncTask(ACCOUNT_ACTION_SEND_VOICE_CODE_WITH_TAB, param,tab));
    }


    /**
     * Loads profile data for uid from account.get_userinfo; the result is a UserInfoModel, not the
     * MemberInfo that the logins return.
     */
    public void getMemberInfo(int uid) {
        GetUserInfoParam param = new GetUserInfoParam();
        param.setUid(uid);
        tasks.put(ACCOUNT_ACTION_GET_USER_INFO, taskHandler.asyncTask(ACCOUNT_ACTION_GET_USER_INFO, param));
    }

    /**
     * Every argument is copied into the param except vcodetype, which is copied only when a code
     * is present; the request goes to account.update_pay_passwd.
     */
    public void setPayPassword(int uid, int type, String old_pay_passwd, String new_pay_passwd, String mobile, String vcode,int vcodetype) {
        SetPayPasswordParam param = new SetPayPasswordParam();
        param.setUid(uid);
        param.setType(type);
        param.setOld_pay_passwd(old_pay_passwd);
        param.setNew_pay_passwd(new_pay_passwd);
        param.setMobile(mobile);
        param.setVcode(vcode);
        // A null or empty vcode leaves vcode_type at its default. For example, vcode "" with
        // vcodetype 2 does not send the 2, while vcode "1234" with vcodetype 2 does.
        if (vcode != null && !vcode.equals("")) {
            param.setVcode_type(vcodetype);
        }
        tasks.put(ACCOUNT_ACTION_SET_PAYPASSWORD, taskHandler.asyncTask(ACCOUNT_ACTION_SET_PAYPASSWORD, param));
    }

    /**
     * Carries a code for the new number only; old_vcode and its type stay unset.
     */
    public void updateMobile(int uid, String newMobile, String vcode,int vcodetype) {
        UpdateMobileParam param = new UpdateMobileParam();
        param.setUid(uid);
        param.setMobile(newMobile);
        param.setVcode(vcode);
        param.setVcode_type(vcodetype);
        tasks.put(ACCOUNT_ACTION_UPDATE_MOBILE, taskHandler.asyncTask(ACCOUNT_ACTION_UPDATE_MOBILE, param));
    }

    /**
     * Also carries a code for the current number and that code's type. Both overloads post to
     * account.update_mobile under the same action code.
     */
    public void updateMobile(int uid, String newMobile, String vcode,String old_vcode,int old_vcodetype,int vcodetype) {
        UpdateMobileParam param = new UpdateMobileParam();
        param.setUid(uid);
        param.setMobile(newMobile);
        param.setVcode(vcode);
        param.setOld_vcode(old_vcode);
        param.setOld_vcode_type(old_vcodetype);
        param.setVcode_type(vcodetype);
        tasks.put(ACCOUNT_ACTION_UPDATE_MOBILE, taskHandler.asyncTask(ACCOUNT_ACTION_UPDATE_MOBILE, param));
    }

    /**
     * The BaseParam has no fields of its own; the reply goes through
     * account.check_token_and_prolong_expired and becomes a CheckTokenModel.
     */
    public void checkTokenAndProlongExpired() {
        BaseParam param = new BaseParam();
        tasks.put(ACCOUNT_ACTION_CHECKTOKEN, taskHandler.asyncTask(ACCOUNT_ACTION_CHECKTOKEN, param));
    }

    /**
     * Checks a uid and password pair through security.check_login; the result is a BooleanModel.
     */
    public void checkAccountByUidAndPwd(int uid, String password) {
        UidPwdCheckParam uidPwdCheckParam = new UidPwdCheckParam();
        uidPwdCheckParam.setUid(uid);
        uidPwdCheckParam.setPasswd(password);
        tasks.put(ACCOUNT_CHECK_IDENTITY_BY_UID_AND_PWD, taskHandler.asyncTask(ACCOUNT_CHECK_IDENTITY_BY_UID_AND_PWD, uidPwdCheckParam));
    }


    /**
     * action is the code given to asyncTask and params are the arguments after it. params[0] must
     * be the class cast in the matching case, or a ClassCastException is thrown.
     */
    @Override
    public Object onConnection(int action, Object... params) throws Exception {
        Object result = null;
        // An action with no case leaves result as null.
        switch (action) {
            case ACCOUNT_HOME_PAGE:
                result = asyncGetAccountHomeData((AccountHomeParam)params[0]);
                break;
            case ACCOUNT_ACTION_REGISTER:
                result = asyncRegister((RegisterParam) params[0]);
                break;
            case ACCOUNT_ACTION_LOGIN:
                result = asyncLogin((LoginParam) params[0]);
                break;
            case ACCOUNT_ACTION_LOGIN_BY_VCODE:
                result = asyncLoginByVcode((LoginByVcodeParam) params[0]);
                break;
            case ACCOUNT_ACTION_LOGIN_BY_WECHAT:
                result = asyncLoginByWechat((LoginByWechatParam) params[0]);
                break;
            case ACCOUNT_ACTION_LOGIN_BY_QQ:
                result = asyncLoginByQq((LoginByQqParam) params[0]);
                break;
            case ACCOUNT_ACTION_SET_PASSWORD:
                result = asyncSetPassword((SetPasswordParam) params[0]);
                break;
            case ACCOUNT_ACTION_RESET_PASSWORD:
                result = asyncResetPassword((ResetPasswordParam) params[0]);
                break;
            case ACCOUNT_ACTION_LOGOUT:
                result = asyncLogOut((BaseParam) params[0]);
                break;
            case ACCOUNT_ACTION_SEND_SMS_CODE:
                result = asyncSendSmsCode((SendSmsCodeParam) params[0]);
                break;
            case ACCOUNT_ACTION_SEND_SMS_CODE_WITH_TAB:
                // params[1] holds the tab passed by sendSmsVcodeWithTab; the Integer cast unboxes
                // it so the int overload is chosen.
                result = asyncSendSmsCode((SendSmsCodeParam) params[0],((Integer)params[1]));
                break;
            case ACCOUNT_ACTION_GET_USER_INFO:
                result = asyncGetUserInfo((GetUserInfoParam) params[0]);
                break;
            case ACCOUNT_ACTION_SET_PAYPASSWORD:
                result = asyncSetPayPassword((SetPayPasswordParam) params[0]);
                break;
            case ACCOUNT_ACTION_UPDATE_MOBILE:
                result = asyncUpdateMobile((UpdateMobileParam) params[0]);
                break;
            case ACCOUNT_ACTION_CHECKTOKEN:
                result = asyncCheckTokenAndProlongExpired((BaseParam) params[0]);
                break;
            case ACCOUNT_ACTION_CHECK_VOICE_CODE:
                result = asyncCheckVoiceCode((VoiceCheckParam) params[0]);
                break;
            case ACCOUNT_GET_SECURITY_QUESTION:
                result = asyncGetQuestionList((UidParam) params[0]);
                break;
            case ACCOUNT_CHECK_IDENTITY_BY_UID_AND_PWD:
                result = asyncCheckAccountByUidAndPwd((UidPwdCheckParam) params[0]);
                break;
            case ACCOUNT_ACTION_SEND_VOICE_CODE:
                result = asyncSendVoiceCode((SendSmsCodeParam) params[0]);
                break;
            case ACCOUNT_ACTION_SEND_VOICE_CODE_WITH_TAB:
                result = asyncSendVoiceCode((SendSmsCodeParam) params[0],((Integer)params[1]));
                break;
        }
        // The booleans from the password, pay-password and logout methods come back here boxed as
        // Boolean.
        return result;
    }

    /**
     * Posts to app.page and parses data straight into AccountHomeModel; a null from Gson is
     * returned as is, without an exception.
     */
    private AccountHomeModel asyncGetAccountHomeData(AccountHomeParam param)throws Exception{
        // serializeNulls makes Gson write unset object fields of the param as null instead of
        // dropping them, so the server gets every field by name.
        Gson gson = new GsonBuilder().serializeNulls().create();
        String json = gson.toJson(new RequestParam("app.page", param));
        String msg = HttpWorker.doPost(json);
        // validateMessage, inherited from BaseService, decides whether the reply can be used; when
        // it fails, each async method skips parsing and returns null or false.
        if (validateMessage(msg)) {
            JSONObject jsonobject = new JSONObject(msg);
            // data is read as text and handed to Gson; a reply without a data member makes
            // getString throw a JSONException.
            String result = jsonobject.getString("data");
            return gson.fromJson(result, AccountHomeModel.class);
        }
        return null;
    }

    /**
     * Same reply handling as the plain asyncSendSmsCode, but against sms.send_voice_vcode.
     */
    private SendSmsCodeModel asyncSendVoiceCode(SendSmsCodeParam param) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        String json = gson.toJson(new RequestParam("sms.send_voice_vcode", param));
        String msg = HttpWorker.doPost(json);
        if (validateMessage(msg)) {
            JSONObject jsonobject = new JSONObject(msg);
            String result = jsonobject.getString("data");
            return gson.fromJson(result, SendSmsCodeModel.class);
        }
        return null;
    }

    /**
     * Tab variant: data is read as a JSONObject instead of a model, so the caller gets raw JSON;
     * getJSONObject throws if data is not an object.
     */
    private Object asyncSendVoiceCode(SendSmsCodeParam param,int tab) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        String json = gson.toJson(new RequestParam("sms.send_voice_vcode", param));
        String msg = HttpWorker.doPost(json);
        if (validateMessage(msg)) {
            JSONObject jsonobject = new JSONObject(msg);
            JSONObject result = jsonobject.getJSONObject("data");
            // With tab 2, the returned object gains "tab":2 beside the server's members, and put
            // replaces any member already named tab.
            result.put("tab", tab);
            return result;
        }
        return null;
    }

    /**
     * When Gson gives no CheckTokenModel, this throws with the reply's msg, so the caller sees a
     * failure instead of a null model.
     */
    private CheckTokenModel asyncCheckTokenAndProlongExpired(BaseParam param) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        String json = gson.toJson(new RequestParam("account.check_token_and_prolong_expired", param));
        String msg = HttpWorker.doPost(json);
        if (validateMessage(msg)) {
            JSONObject jsonobject = new JSONObject(msg);
            String result = jsonobject.getString("data");
            CheckTokenModel user = gson.fromJson(result, CheckTokenModel.class);
            // msg comes from the outer reply, not from data, because data produced no model.
            if (user == null) {
                String reason = jsonobject.getString("msg");
                throw new Exception(reason);
            }
            return user;
        }
        return null;
    }

    /**
     * data is parsed twice: once as a JSONObject to test ok, then by Gson into UpdateMobileModel.
     * When ok is false it throws with data.msg, and getBoolean throws if ok is missing.
     */
    private UpdateMobileModel asyncUpdateMobile(UpdateMobileParam param) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        String json = gson.toJson(new RequestParam("account.update_mobile", param));
        String msg = HttpWorker.doPost(json);
        if (validateMessage(msg)) {
            JSONObject jsonObject = new JSONObject(msg);
            String result = jsonObject.getString("data");
            JSONObject resultJson = new JSONObject(result);
            boolean ok = resultJson.getBoolean("ok");
            if (!ok) {
                throw new Exception(resultJson.getString("msg"));
            }
            return gson.fromJson(result, UpdateMobileModel.class);
        }
        return null;
    }

    /**
     * Either returns true or throws, because ok false raises an Exception with data.msg; false
     * comes back only when validateMessage rejects the reply.
     */
    private boolean asyncSetPayPassword(SetPayPasswordParam param) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        String json = gson.toJson(new RequestParam("account.update_pay_passwd", param));
        String msg = HttpWorker.doPost(json);
        if (validateMessage(msg)) {
            JSONObject jsonobject = new JSONObject(msg);
            String result = jsonobject.getString("data");
            JSONObject resultJson = new JSONObject(result);
            boolean ok = resultJson.getBoolean("ok");
            if (!ok) {
                throw new Exception(resultJson.getString("msg"));
            }
            return ok;
        }
        return false;
    }

    /**
     * The account.get_userinfo reply becomes a UserInfoModel; a null parse throws with the outer
     * msg.
     */
    private UserInfoModel asyncGetUserInfo(GetUserInfoParam param) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        String json = gson.toJson(new RequestParam("account.get_userinfo", param));
        String msg = HttpWorker.doPost(json);
        if (validateMessage(msg)) {
            JSONObject jsonobject = new JSONObject(msg);
            String result = jsonobject.getString("data");
            UserInfoModel user = gson.fromJson(result, UserInfoModel.class);
            if (user == null) {
                String reason = jsonobject.getString("msg");
                throw new Exception(reason);
            }
            return user;
        }
        return null;
    }

    /**
     * Plain send through sms.send_vcode; as in the voice version, a null parse is returned instead
     * of thrown.
     */
    private SendSmsCodeModel asyncSendSmsCode(SendSmsCodeParam param) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        String json = gson.toJson(new RequestParam("sms.send_vcode", param));
        String msg = HttpWorker.doPost(json);
        if (validateMessage(msg)) {
            JSONObject jsonobject = new JSONObject(msg);
            String result = jsonobject.getString("data");
            return gson.fromJson(result, SendSmsCodeModel.class);
        }
        return null;

    }

    /**
     * Mirror of the voice tab variant for sms.send_vcode: data must be a JSON object, and the tab
     * is added to it before it is returned.
     */
    private Object asyncSendSmsCode(SendSmsCodeParam param,int tab) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        String json = gson.toJson(new RequestParam("sms.send_vcode", param));
        String msg = HttpWorker.doPost(json);
        if (validateMessage(msg)) {
            JSONObject jsonobject = new JSONObject(msg);
            JSONObject result = jsonobject.getJSONObject("data");
            result.put("tab", tab);
            return result;
        }
        return null;
    }

    /**
     * Success is read from data.is_logout rather than ok; false throws with data.msg, so the
     * method returns true or throws once the reply passes validation.
     */
    private boolean asyncLogOut(BaseParam param) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        String json = gson.toJson(new RequestParam("account.logout", param));
        String msg = HttpWorker.doPost(json);
        if (validateMessage(msg)) {
            JSONObject jsonobject = new JSONObject(msg);
            String result = jsonobject.getString("data");
            JSONObject resultJson = new JSONObject(result);
            boolean ok = resultJson.getBoolean("is_logout");
            if (!ok) {
                throw new Exception(resultJson.getString("msg"));
            }
            return ok;
        }
        return false;
    }

    /**
     * account.reset_passwd: ok false throws with data.msg, otherwise the method returns true.
     */
    private boolean asyncResetPassword(ResetPasswordParam param) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        String json = gson.toJson(new RequestParam("account.reset_passwd", param));
        String msg = HttpWorker.doPost(json);
        if (validateMessage(msg)) {
            JSONObject jsonobject = new JSONObject(msg);
            String result = jsonobject.getString("data");
            JSONObject resultJson = new JSONObject(result);
            boolean ok = resultJson.getBoolean("ok");
            if (!ok) {
                throw new Exception(resultJson.getString("msg"));
            }
            return ok;
        }
        return false;
    }

    /**
     * Handles the account.update_forgot_passwd reply exactly as asyncResetPassword handles its
     * own.
     */
    private boolean asyncSetPassword(SetPasswordParam param) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        String json = gson.toJson(new RequestParam("account.update_forgot_passwd", param));
        String msg = HttpWorker.doPost(json);
        if (validateMessage(msg)) {
            JSONObject jsonobject = new JSONObject(msg);
            String result = jsonobject.getString("data");
            JSONObject resultJson = new JSONObject(result);
            boolean ok = resultJson.getBoolean("ok");
            if (!ok) {
                throw new Exception(resultJson.getString("msg"));
            }
            return ok;
        }
        return false;
    }

    /**
     * The WeChat, QQ and password logins all post to account.login and parse data into MemberInfo;
     * only the serialized param class differs.
     */
    private MemberInfo asyncLoginByWechat(LoginByWechatParam param) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        String json = gson.toJson(new RequestParam("account.login", param));
        String msg = HttpWorker.doPost(json);
        if (validateMessage(msg)) {
            JSONObject jsonobject = new JSONObject(msg);
            String result = jsonobject.getString("data");
            MemberInfo member = gson.fromJson(result, MemberInfo.class);
            if (member == null) {
                String reason = jsonobject.getString("msg");
                throw new Exception(reason);
            }
            return member;
        }
        return null;
    }

    /**
     * Same flow as asyncLoginByWechat, for a LoginByQqParam.
     */
    private MemberInfo asyncLoginByQq(LoginByQqParam param) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        String json = gson.toJson(new RequestParam("account.login", param));
        String msg = HttpWorker.doPost(json);
        if (validateMessage(msg)) {
            JSONObject jsonobject = new JSONObject(msg);
            String result = jsonobject.getString("data");
            MemberInfo member = gson.fromJson(result, MemberInfo.class);
            if (member == null) {
                String reason = jsonobject.getString("msg");
                throw new Exception(reason);
            }
            return member;
        }
        return null;
    }
    /**
     * Posts to account.login_with_no_passwd but yields the same MemberInfo as the password login,
     * with the same rule that a null parse throws the outer msg.
     */
    private MemberInfo asyncLoginByVcode(LoginByVcodeParam param) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        String json = gson.toJson(new RequestParam("account.login_with_no_passwd", param));
        String msg = HttpWorker.doPost(json);
        if (validateMessage(msg)) {
            JSONObject jsonobject = new JSONObject(msg);
            String result = jsonobject.getString("data");
            MemberInfo member = gson.fromJson(result, MemberInfo.class);
            if (member == null) {
                String reason = jsonobject.getString("msg");
                throw new Exception(reason);
            }
            return member;
        }
        return null;
    }

    /**
     * A null MemberInfo means data gave nothing Gson could map, and the outer msg becomes the
     * exception text.
     */
    private MemberInfo asyncLogin(LoginParam param) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        String json = gson.toJson(new RequestParam("account.login", param));
        String msg = HttpWorker.doPost(json);
        if (validateMessage(msg)) {
            JSONObject jsonobject = new JSONObject(msg);
            String result = jsonobject.getString("data");
            MemberInfo member = gson.fromJson(result, MemberInfo.class);
            if (member == null) {
                String reason = jsonobject.getString("msg");
                throw new Exception(reason);
            }
            return member;
        }
        return null;
    }

    /**
     * The account.register reply becomes a RegisterModel; a null parse throws with the outer msg.
     */
    private RegisterModel asyncRegister(RegisterParam param) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        String json = gson.toJson(new RequestParam("account.register", param));
        String msg = HttpWorker.doPost(json);
        if (validateMessage(msg)) {
            JSONObject jsonobject = new JSONObject(msg);
            String result = jsonobject.getString("data");
            RegisterModel member = gson.fromJson(result, RegisterModel.class);
            if (member == null) {
                String reason = jsonobject.getString("msg");
                throw new Exception(reason);
            }
            return member;
        }
        return null;
    }

    /**
     * The account.get_user_security_question reply becomes a SafeQuestionListModel, or the method
     * throws the outer msg when none is parsed.
     */
    private SafeQuestionListModel asyncGetQuestionList(UidParam param) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        String json = gson.toJson(new RequestParam("account.get_user_security_question", param));
        String msg = HttpWorker.doPost(json);
        if (validateMessage(msg)) {
            JSONObject jsonobject = new JSONObject(msg);
            String result = jsonobject.getString("data");
            SafeQuestionListModel questionList = gson.fromJson(result, SafeQuestionListModel.class);
            if (questionList == null) {
                String reason = jsonobject.getString("msg");
                throw new Exception(reason);
            }
            return questionList;
        }
        return null;
    }

    /**
     * Declared as Object but returns a BooleanModel from sms.check_voice_vcode; a null parse
     * throws with the outer msg.
     */
    private Object asyncCheckVoiceCode(VoiceCheckParam param) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        String json = gson.toJson(new RequestParam("sms.check_voice_vcode", param));
        String msg = HttpWorker.doPost(json);
        if (validateMessage(msg)) {
            JSONObject jsonobject = new JSONObject(msg);
            String result = jsonobject.getString("data");
            BooleanModel checkResult = gson.fromJson(result, BooleanModel.class);
            if (checkResult == null) {
                String reason = jsonobject.getString("msg");
                throw new Exception(reason);
            }
            return checkResult;
        }
        return null;
    }

    /**
     * Same shape as asyncCheckVoiceCode, against security.check_login.
     */
    private Object asyncCheckAccountByUidAndPwd(UidPwdCheckParam param) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        String json = gson.toJson(new RequestParam("security.check_login", param));
        String msg = HttpWorker.doPost(json);
        if (validateMessage(msg)) {
            JSONObject jsonobject = new JSONObject(msg);
            String result = jsonobject.getString("data");
            BooleanModel checkResult = gson.fromJson(result, BooleanModel.class);
            if (checkResult == null) {
                String reason = jsonobject.getString("msg");
                throw new Exception(reason);
            }
            return checkResult;
        }
        return null;
    }
}
