/*
 * Shows the logged-in member's profile and lets the member edit it, reading every field shown from
 * the shared config store and writing changes back after the server accepts them. onCreate builds
 * the helpers and opens login first when needed; onActivityResult then routes each request code.
 * Code 1 reloads the fields, 11 and 12 send a picked or captured image into the crop screen, and
 * 13 saves the cropped bitmap and uploads it on a background thread. Gender, address and the
 * attention switch change in place through memberAction callbacks, while other fields open
 * separate edit screens. Logout clears the login state, broadcasts refresh events and finishes.
 */
package com.meldavan.qiguanbang.activity.member;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selvovex.android.lang.Strings;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.base.SimpleCallBackListener;
import com.meldavan.qiguanbang.action.login.LoginAction;
import com.meldavan.qiguanbang.action.login.LoginActionImpl;
import com.meldavan.qiguanbang.action.member.MemberActionImpl;
import com.meldavan.qiguanbang.action.member.UpdateMemberInfoAction;
import com.meldavan.qiguanbang.action.member.UpdateMemberInfoActionImpl;
import com.meldavan.qiguanbang.activity.login.MerchantLoginActivity_;
import com.meldavan.qiguanbang.activity.member.edit.EditCompanyActivity_;
import com.meldavan.qiguanbang.activity.member.edit.EditDepartmentActivity_;
import com.meldavan.qiguanbang.activity.member.edit.EditDutyActivity_;
import com.meldavan.qiguanbang.activity.member.edit.EditMailActivity_;
import com.meldavan.qiguanbang.activity.member.edit.EditRealNameActivity_;
import com.meldavan.qiguanbang.activity.member.edit.UpdatePasswordActivity_;
import com.meldavan.qiguanbang.common.Constants;
import com.meldavan.qiguanbang.common.MemberHelper;
import com.meldavan.qiguanbang.common.MerchantActivity;
import com.meldavan.qiguanbang.entity.Member;
import com.meldavan.qiguanbang.entity.Region;
import com.meldavan.qiguanbang.entity.Topic;
import com.meldavan.qiguanbang.entity.news.Channel;
import com.meldavan.qiguanbang.service.ServiceFactory;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.login.UpdateMemberInfoServiceImpl;
import com.meldavan.qiguanbang.service.member.MemberJsonHandler;
import com.meldavan.qiguanbang.service.upload.UploadAvatarServiceImpl;
import com.meldavan.qiguanbang.util.AvatarFileHelper;
import com.meldavan.qiguanbang.util.ChannelHelper;
import com.meldavan.qiguanbang.util.ImageLoaderHelper;
import com.meldavan.qiguanbang.util.LogHelper;
import com.meldavan.qiguanbang.wdigets.popupWindow.MerchantPopupWindowBuilder;
import com.meldavan.qiguanbang.wdigets.popupWindow.PopupOption;
import com.meldavan.qiguanbang.wdigets.popupWindow.pick.RegionPickerPopupWindow;
import com.widget.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

@EActivity(R.layout.activity_my_info)
public class MyInfoActivity extends MerchantActivity {
    /**
     * The camera output, the saved crop and the upload all use this one name under
     * AVATAR_IMAGE_LOCAL_PATH, so they must agree for the upload to send the new picture.
     */
    protected static final String AVATAR_IMAGE_FILE_NAME = "avatar.jpg";

    /**
     * 请求码：跳转到编辑页面
     */
    public static final int REQUEST_CODE_UPDATE_INFO = 1;

    @ViewById(R.id.avatar_img)
    protected CircleImageView avatarImg;

    @ViewById(R.id.real_name_tv)
    protected TextView realNameTv;

    @ViewById(R.id.mail_tv)
    protected TextView mailTv;

    @ViewById(R.id.attention_permission_btn)
    protected ImageButton attentionPermissionBtn;

    @ViewById(R.id.gender_tv)
    protected TextView genderTv;

    @ViewById(R.id.company_tv)
    protected TextView companyTv;

    @ViewById(R.id.department_tv)
    protected TextView departmentTv;

    @ViewById(R.id.duty_tv)
    protected TextView dutyTv;

    @ViewById(R.id.address_tv)
    protected TextView addressTv;

    /**
     * Created in onCreate; initListener dereferences it to attach the submit listener, so it has
     * to exist before initListener runs.
     */
    private RegionPickerPopupWindow regionPickerPopupWindow;


    protected LoginAction loginAction;

    private MemberActionImpl memberAction;

    private ProgressDialog progressDialog;

    protected UpdateMemberInfoServiceImpl updateService;

    private UpdateMemberInfoAction updateAction;


    /**
     * Holds the last cropped bitmap taken from the crop result in setPicToView.
     */
    private Bitmap avatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the user is not logged in, the login screen opens first. onActivityResult finishes
        // this screen if login did not happen.
        if (!config.isLogin().get()) {
            // Login returns under the same code 1 as the edit screens, so a successful login lands
            // in the reload case.
            MerchantLoginActivity_
                    .intent(this)
                    .startForResult(REQUEST_CODE_UPDATE_INFO);
        }
        loginAction = new LoginActionImpl(this);
        updateService = ServiceFactory.getUpdateMemberInfoServiceImpl();
        updateAction = new UpdateMemberInfoActionImpl(this);
        memberAction = new MemberActionImpl(this);

        progressDialog = new ProgressDialog(this);


        regionPickerPopupWindow = new RegionPickerPopupWindow(MyInfoActivity.this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are routed; a cancelled camera, chooser or crop skips the switch
        // but still reaches the login check below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_UPDATE_INFO:
                    fillMemberData();
                    break;
                case 11:// 如果是直接从相册获取
                    // The returned intent or its URI may be null; the NullPointerException is
                    // caught, so nothing is cropped in that case.
                    try {
                        startPhotoZoom(data.getData());
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                case 12:// 如果是调用相机拍照时

                    // The photo is read back from the same path takePhoto passed as EXTRA_OUTPUT,
                    // not from the result intent.
                    File temp = new File(Constants.AVATAR_IMAGE_LOCAL_PATH + AVATAR_IMAGE_FILE_NAME);
                    try {
                        startPhotoZoom(Uri.fromFile(temp));
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                    break;
                // The crop is asked for return-data, so the bitmap arrives inside the result
                // extras.
                case 13:// 取得裁剪后的图片
                    if (null != data) {
                        try {
                            setPicToView(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // Codes 2 to 4 are not matched above. Their edits show up only through this reload from
        // config. A crop (13) is not reloaded: the stored avatar is still the old one and would
        // cover the new picture.
        if (!config.isLogin().get()) {
            finish();
        } else if (requestCode != 13) {
            fillMemberData();
        }
    }

    @Override
    protected void initView() {
        super.initView();

        //更新关注授权开关状态
        if (config.attentionPermission().get() == 0) {
            attentionPermissionBtn.setImageResource(R.drawable.toggle_btn_on_img);
        } else {
            attentionPermissionBtn.setImageResource(R.drawable.toggle_btn_off_img);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();

        regionPickerPopupWindow.setOnSubmitTvClickListener(new RegionPickerPopupWindow.OnSubmitTvClickListener() {
            @Override
            public void onSubmitTvClick(Region first, Region second,
                                        Region third) {

                // Combines the three picked regions into one address string, which is sent to the
                // server before anything local changes.
                String address = RegionPickerPopupWindow.getAddress(first, second, third);

                updateAddress(address);
            }
        });
    }

    /**
     * Marked to run on the UI thread, so background work can call it to show the toast.
     */
    @UiThread
    protected void showNetErrorHint() {
        makeToast(R.string.form_submit_failed_hint);
    }

    @Override
    protected void initData() {
        super.initData();
        // Loads the fields once at start; onActivityResult reloads them after edit screens return.
        fillMemberData();
    }

    private void fillMemberData() {
        titleTv.setText(R.string.my_info_activity_title);

        // Uses the stored avatar value, which uploadAvatar replaces with the server's URL after a
        // successful upload.
        ImageLoaderHelper.loadAvatar(config.avatarImg().get(), avatarImg);


        // setUserInfoText shows the placeholder for empty values; gender below is set as stored,
        // so an empty gender shows blank.
        setUserInfoText(realNameTv, config.memberRealName().get());
        setUserInfoText(mailTv, config.memberMail().get());
        genderTv.setText(config.gender().get());
        setUserInfoText(addressTv, config.address().get());
        setUserInfoText(companyTv, config.company().get());
        setUserInfoText(departmentTv, config.department().get());
        setUserInfoText(dutyTv, config.duty().get());

    }

    /**
     * 更换头像
     */
    @Click(R.id.avatar_group)
    protected void onAvatarGroup() {

        // Both options end in the crop screen: the camera returns under code 12, the album under
        // code 11.
        MerchantPopupWindowBuilder builder = new MerchantPopupWindowBuilder(MyInfoActivity.this);

        builder.addOption(new PopupOption(getString(R.string.popup_window_select_image_resource_photo_option),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takePhoto();
                    }
                }));

        builder.addOption(new PopupOption(getString(R.string.popup_window_select_image_resource_album_option),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickPhoto();
                    }
                }));
        builder.show();
    }

    /**
     * 拍照
     */
    protected void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定调用相机拍照后照片的储存路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Constants.AVATAR_IMAGE_LOCAL_PATH, AVATAR_IMAGE_FILE_NAME)));
        // Handled as case 12 in onActivityResult, which starts the crop on the saved file.
        startActivityForResult(intent, 12);
    }

    /**
     * 从相册选择
     */
    protected void pickPhoto() {
        // Asks for any openable image and wraps the request in a system chooser; the pick returns
        // under code 11.
        Intent picChooserIntent = new Intent(Intent.ACTION_GET_CONTENT);

        picChooserIntent.addCategory(Intent.CATEGORY_OPENABLE);
        picChooserIntent.setType("image/*");
        Intent chooserIntent = Intent.createChooser(picChooserIntent, "选择图片");
        startActivityForResult(chooserIntent, 11);
    }

    /**
     * 姓名
     */
    @Click(R.id.real_name_group)
    protected void openEditRealNameActivity() {

        // Returns under code 1, whose success case reloads all fields from config.
        EditRealNameActivity_.intent(this).startForResult(REQUEST_CODE_UPDATE_INFO);
    }

    /**
     * 邮箱
     */
    @Click(R.id.mail_group)
    protected void openEditMailActivity() {
        EditMailActivity_.intent(this).startForResult(REQUEST_CODE_UPDATE_INFO);
    }

    /**
     * 修改性别
     */
    @Click(R.id.sex_group)
    protected void onSexGroup() {
        MerchantPopupWindowBuilder builder = new MerchantPopupWindowBuilder(this);

        builder.addOption(new PopupOption(getString(R.string.popup_window_select_sex_male_option),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The shown option label itself is what gets sent to the server and stored
                        // as the gender.
                        updateGender(getString(R.string.popup_window_select_sex_male_option));
                    }
                }));

        builder.addOption(new PopupOption(getString(R.string.popup_window_select_sex_female_option),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateGender(getString(R.string.popup_window_select_sex_female_option));
                    }
                }));
        builder.show();

    }

    /**
     * 修改地址
     */
    @Click(R.id.address_group)
    protected void onAddressGroup() {

        regionPickerPopupWindow.show();

    }

    /**
     * On success the address is stored in config, an "update_address" event with an empty Member
     * is posted for other listeners, and the text view is updated; nothing local changes before
     * the server answers.
     */
    private void updateAddress(final String address) {

        memberAction.updateAddress(address,
                new LoginCallBackListener<MemberJsonHandler>() {
                    @Override
                    public void onSuccess(MemberJsonHandler memberJsonHandler) {

                        config.edit()
                                .address()
                                .put(address)
                                .apply();

                        EventBus.getDefault().post(new Member(), "update_address");
                        makeToast(R.string.update_member_info_succeed_hint);


                        addressTv.setText(address);
                    }
                });
    }

    /**
     * 工作单位
     */
    @Click(R.id.company_group)
    protected void onCompanyGroup() {

        // The placeholder text is turned into "" by startToEditUserInfoActivity. Code 2 has no
        // case in the switch, so the new value appears only through the reload at the end of
        // onActivityResult.
        startToEditUserInfoActivity(EditCompanyActivity_.class, companyTv.getText().toString(),
                getString(R.string.my_info_activity_null_value), 2);
    }

    /**
     * 部门
     */
    @Click(R.id.department_group)
    protected void onDepartmentGroup() {
        startToEditUserInfoActivity(EditDepartmentActivity_.class, departmentTv.getText().toString(),
                getString(R.string.my_info_activity_null_value), 3);
    }

    /**
     * 职务
     */
    @Click(R.id.duty_group)
    protected void onDutyGroup() {

        startToEditUserInfoActivity(EditDutyActivity_.class, dutyTv.getText().toString(),
                getString(R.string.my_info_activity_null_value), 4);
    }

    /**
     * 退出登录
     */
    @Click(R.id.logout_btn)
    protected void onLogoutBtn() {

        // Both success and failure run the local logout, so the member is signed out on this
        // device even when the server call fails.
        loginAction.logout(new SimpleCallBackListener<SimpleJsonResponseHandler>() {

            @Override
            public void onSuccess(SimpleJsonResponseHandler handler) {
                logout();
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                logout();
            }
        });

    }

    /**
     * Marks the session as logged out with user id "0", tells the user center, news home and
     * attention topic screens to refresh, refreshes channel data, then returns RESULT_OK with the
     * incoming intent and closes.
     */
    private void logout() {

        // 进行注销操作
        config.edit()
                .isLogin().put(false)
                .userId().put("0")
                .apply();

        EventBus.getDefault().post(new Member(), "UPDATE_USER_CENTER_FRAGMENT");
        ChannelHelper.updateAppData(MyInfoActivity.this);
        EventBus.getDefault().post(new Channel(), "UPDATE_NEWS_HOME_FRAGMENT");
        EventBus.getDefault().post(new Topic(), "UPDATE_ATTENTION_TOPIC_FRAGMENT");


        Intent intent = getIntent();
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Keeps the placeholder out of the edit screen: if companyTv shows the placeholder, the "data"
     * extra is "", otherwise the shown text is passed as is.
     */
    protected void startToEditUserInfoActivity(Class cls, String str, String nullHint, int requestCode) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("data", str.equals(nullHint) ? "" : str);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Passes the text without the placeholder check, so a shown placeholder would reach the edit
     * screen as its value.
     */
    protected void startToEditUserInfoActivity(Class cls, String str, int requestCode) {
        Intent intent = new Intent(MyInfoActivity.this, cls);
        intent.putExtra("data", str);
        startActivityForResult(intent, requestCode);
    }


    /**
     * 调用系统的裁剪Activity
     *
     * @param uri uri of image
     */
    public void startPhotoZoom(Uri uri) {
        // Asks for a square 1:1 crop of 300 by 300 pixels returned inline as a bitmap; the result
        // comes back under code 13.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 13);
    }

    /**
     * 获取裁剪后的图片
     */
    private void setPicToView(Intent picdata) {
        // With no extras nothing is saved, and the progress dialog is never shown.
        Bundle extras = picdata.getExtras();
        if (null != extras) {
            avatar = extras.getParcelable("data");

            // The bitmap is written to disk first because uploadAvatar reads the file, not this
            // field; the new picture is shown at once, and the dialog stays up until
            // showUploadAvatarResult dismisses it.
            AvatarFileHelper.saveFile(this, Constants.AVATAR_IMAGE_LOCAL_PATH, AVATAR_IMAGE_FILE_NAME, avatar);
            avatarImg.setImageBitmap(avatar);

            progressDialog.setMessage("图片上传中");
            progressDialog.show();

            uploadAvatar();

        }
    }

    /**
     * Sends the stored member together with a local file whose name comes from the stored avatar
     * URL and dismisses the dialog on success.
     */
    private void updateAvatar() {

        Member member = MemberHelper.getLoginedUser(this);

        String avatarFilePath = config.avatarImg().get();

        // The substring starts at the last "/", so it keeps the slash: a stored value ending in
        // "/b.jpg" gives AVATAR_IMAGE_LOCAL_PATH + "/b.jpg".
        String avatarFileName = avatarFilePath.substring(avatarFilePath.lastIndexOf("/"));
        String localName = Constants.AVATAR_IMAGE_LOCAL_PATH + avatarFileName;

        File avatar = new File(localName);


        memberAction.updateInfo(member, avatar,
                new LoginCallBackListener<MemberJsonHandler>() {
                    @Override
                    public void onSuccess(MemberJsonHandler memberJsonHandler) {
                        progressDialog.dismiss();
                        makeToast("图片上传成功");
                    }
                });

    }

    @Background
    protected void uploadAvatar() {

        String EVENT_UPDATE_AVATAR = "update_avatar";

        UploadAvatarServiceImpl uploadAvatarService = UploadAvatarServiceImpl.getInstance(config);


        Map<String, String> params = new HashMap<String, String>();
        // The member is identified by the user id kept in config.
        params.put("id", config.userId().get());

        // The file that setPicToView saved the cropped avatar to.
        String avatarFileName = AVATAR_IMAGE_FILE_NAME;
        String localName = Constants.AVATAR_IMAGE_LOCAL_PATH + avatarFileName;


        Map<String, Object> attachment = new HashMap<String, Object>();
        File file = new File(localName);
        attachment.put("file", file);

        try {


            String url = "http://api.example:7777/app/api/member/updateInfo.shtml";

            String uploadAvatarJsonStr = Strings.toString(
                    uploadAvatarService.postWithAttachment(url,
                            params, attachment));

            LogHelper.d("updateAvatar:" + uploadAvatarJsonStr);

            JSONObject jsonObject = new JSONObject(uploadAvatarJsonStr);

            // Status stays 0 when the key is missing, so a reply without a status counts as a
            // failure.
            int status = 0;
            if (jsonObject.has("status")) {
                status = jsonObject.getInt("status");
            }

            if (status == 200) {

                // The dialog is dismissed and success reported before the new avatar URL is read
                // from result.avatar.
                showUploadAvatarResult(true);
                String newAvatarUrl = jsonObject.getJSONObject("result").getString("avatar");

                // Storing the server URL lets fillMemberData and any "update_avatar" listener load
                // the new picture.
                config.edit()
                        .avatarImg().put(newAvatarUrl)
                        .apply();

                EventBus.getDefault().post(new Member(), EVENT_UPDATE_AVATAR);
            } else {
                showUploadAvatarResult(false);
            }


        } catch (Exception e) {
            showUploadAvatarResult(false);
            e.printStackTrace();
        }

    }

    @UiThread
    protected void showUploadAvatarResult(boolean isSucceed) {
        progressDialog.dismiss();
        if (isSucceed) {
            makeToast("图片上传成功");
        } else {
            makeToast("图片上传失败");
        }
    }

    protected void updateGender(final String gender) {

        // As with the address, the text view and config change only after the server accepts the
        // value.
        memberAction.updateGender(gender,
                new LoginCallBackListener<MemberJsonHandler>() {

                    @Override
                    public void onSuccess(MemberJsonHandler memberJsonHandler) {
                        genderTv.setText(gender);
                        config.edit()
                                .gender()
                                .put(gender)
                                .apply();
                        makeToast(R.string.update_member_info_succeed_hint);
                    }
                });
    }

    /**
     * 点击了修改密码
     */
    @Click(R.id.update_password_group)
    protected void onUpdatePasswordGroupClick() {
        UpdatePasswordActivity_.intent(MyInfoActivity.this).startForResult(REQUEST_CODE_UPDATE_INFO);
    }

    /**
     * 点击了关注授权开关
     */
    @Click(R.id.attention_permission_btn)
    protected void onAttentionSettingBtnClick() {

        // Flips the stored value: 0 (on) sends 1 and shows the off image, anything else sends 0
        // and shows the on image. Config and the button change only on success.
        if (config.attentionPermission().get() == 0) {

            memberAction.updateAttentionPermission(1,
                    new LoginCallBackListener<MemberJsonHandler>() {
                        @Override
                        public void onSuccess(MemberJsonHandler memberJsonHandler) {

                            config.edit()
                                    .attentionPermission().put(1)
                                    .apply();

                            attentionPermissionBtn.setImageResource(R.drawable.toggle_btn_off_img);
                            makeToast("已关闭");

                        }
                    });
        } else {

            memberAction.updateAttentionPermission(0,
                    new LoginCallBackListener<MemberJsonHandler>() {
                        @Override
                        public void onSuccess(MemberJsonHandler memberJsonHandler) {

                            config.edit()
                                    .attentionPermission().put(0)
                                    .apply();

                            attentionPermissionBtn.setImageResource(R.drawable.toggle_btn_on_img);
                            makeToast("已开启");

                        }
                    });
        }
    }


    /**
     * Expects a non-null string, since equals is called on it; "" and the placeholder itself both
     * display the placeholder.
     */
    private void setUserInfoText(TextView textView, String str) {

        String nullHint = getString(R.string.my_info_activity_null_value);

        if (str.equals(nullHint) || str.equals("")) {
            textView.setText(nullHint);
        } else {
            textView.setText(str);
        }
    }
}
