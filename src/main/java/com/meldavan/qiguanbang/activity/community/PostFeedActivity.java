/*
 * Lets a user write a post in one topic, with a title, content, an optional label and up to 9
 * images. The label grid loads its labels for the topic from the server. Images come from an album
 * picker (request 0), which replaces the whole selection, or from the camera (request 12), which
 * adds one image. imgList is shared by the image grid adapter, both result branches and the post
 * request. initLabel calls topicAction, so onCreate must create the action objects before initView
 * runs. A successful post returns RESULT_OK to the caller and closes the screen.
 */
package com.meldavan.qiguanbang.activity.community;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.base.SimpleCallBackListener;
import com.meldavan.qiguanbang.action.community.FeedActionImpl;
import com.meldavan.qiguanbang.action.community.TopicActionImpl;
import com.meldavan.qiguanbang.common.Constants;
import com.meldavan.qiguanbang.common.MerchantActivity;
import com.meldavan.qiguanbang.entity.feed.Label;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.community.FeedLabelJsonHandler;
import com.meldavan.qiguanbang.wdigets.adapter.community.FeedLabelSelectAdapter;
import com.meldavan.qiguanbang.wdigets.adapter.community.PostFeedImgAdapter;
import com.meldavan.qiguanbang.wdigets.popupWindow.SelectImgChannelWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_post_feed)
public class PostFeedActivity extends MerchantActivity {
    /**
     * Both action objects are created in onCreate. They are used by the post button and by the
     * label query.
     */
    private FeedActionImpl feedAction;
    private TopicActionImpl topicAction;

    @ViewById(R.id.title_et)
    protected EditText titleEt;
    @ViewById(R.id.content_et)
    protected EditText contentEt;
    /**
     * Comes from the launching intent. It picks the labels to load and the topic the post is sent
     * to.
     */
    @Extra
    protected int topicId;

    /**
     * 标签窗口
     */
    @ViewById(R.id.label_window)
    protected View labelWindow;

    @ViewById(R.id.label_gv)
    protected GridView labelGv;
    private FeedLabelSelectAdapter labelAdapter;
    /**
     * This is the backing list of labelAdapter. It stays empty until the queryTag callback fills
     * it.
     */
    private List<Label> labelList = new ArrayList<Label>();

    @ViewById(R.id.label_tv)
    protected TextView labelTv;

    /**
     * 图片
     */
    @ViewById(R.id.img_gv)
    protected GridView imgGv;
    private PostFeedImgAdapter imgAdapter;
    private SelectImgChannelWindow imgChannelWindow;
    /**
     * This is the backing list of imgAdapter. It is also handed to the picker as the current
     * selection and is sent as is by postFeed.
     */
    private ArrayList<PhotoModel> imgList = new ArrayList<PhotoModel>();

    /**
     * 相机拍照图片的名字
     */
    @InstanceState
    protected String cameraPhotoName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These are created here because initLabel, run from initView, starts a tag query through
        // topicAction straight away.
        feedAction = new FeedActionImpl(this);
        topicAction = new TopicActionImpl(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results fall through and leave the images unchanged.
        if(resultCode == RESULT_OK) {
            // Request 0 is the album picker started by pickPhoto. The picker was given the current
            // list, so the returned "photos" replace imgList instead of being appended.
            if(requestCode == 0) {
                if(null == data || null == data.getExtras()) {
                    return;
                }

                List<PhotoModel> photos = (List<PhotoModel>) data.getExtras()
                        .getSerializable("photos");

                // An empty or missing selection returns before the clear, so the images already
                // chosen are kept.
                if (null == photos || photos.isEmpty()) {
                    return;
                }

                imgList.clear();
                imgList.addAll(photos);
                imgAdapter.notifyDataSetChanged();
            }

            // Request 12 is the camera started by takePhoto. The path is rebuilt from
            // cameraPhotoName, the name set just before the capture was launched (kept in the
            // instance state if the screen is recreated meanwhile).
            if(requestCode == 12) {
                PhotoModel photoModel = new PhotoModel(Constants.CAMERA_PHOTO_PATH + cameraPhotoName);
                imgList.add(photoModel);

                imgAdapter.notifyDataSetChanged();

                // This runs after the adapter refresh, so the add cell is restored on the updated
                // grid.
                resetAddPhotoImg();
            }
        }
    }

    /**
     * 重置GridView加号图片
     */
    private void resetAddPhotoImg() {
        // With fewer than 9 images, the last visible cell shows the add-photo image again. Child
        // indexes count from the first visible cell.
        if(imgList.size() < 9) {
            // For example, with the first visible position 2 and the last 6, this reads child
            // index 4. That is the last cell on screen, not adapter position 6.
            View lastChild = imgGv.getChildAt(imgGv.getLastVisiblePosition() - imgGv.getFirstVisiblePosition());
            ImageView addPhotoImg = (ImageView) lastChild.findViewById(R.id.cover_img);
            addPhotoImg.setImageResource(R.drawable.add_photo_img);
        }
    }

    @Override
    protected void initView() {
        super.initView();

        initLabel();

        initImgGv();

        initImgChannelWindow();
    }

    @Click(R.id.label_tv)
    protected void openLabelWindow() {
        labelWindow.setVisibility(View.VISIBLE);
    }

    @Click(R.id.post_feed_tv)
    protected void postFeed() {
        // The label is optional. With no selection, label id 0 is sent.
        Label selectedLabel = labelAdapter.getSelectedLabel();
        int labelId = 0;
        if(selectedLabel != null) {
            labelId = selectedLabel.getId();
        }

        // Title and content are read as plain strings, and the current imgList is sent with them.
        feedAction.postFeed(topicId, titleEt.getText().toString(), contentEt.getText().toString(),
                labelId, imgList, new LoginCallBackListener<SimpleJsonResponseHandler>() {
            @Override
            public void onSuccess(SimpleJsonResponseHandler jsonHandler) {
                makeToast("发帖成功");

                // The starting intent is sent back with RESULT_OK. TopicActivity starts this
                // screen for a result and refreshes its feed list on RESULT_OK.
                Intent intent = getIntent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Click(R.id.close_label_window_btn)
    protected void closeLabelWindow() {
        labelWindow.setVisibility(View.GONE);
    }

    @Click(R.id.fill_label_btn)
    protected void fillLabelTv() {
        labelWindow.setVisibility(View.GONE);

        Label label = labelAdapter.getSelectedLabel();
        if(label != null) {
            labelTv.setText(label.getName());
        }
    }

    private void initLabel() {
        labelAdapter = new FeedLabelSelectAdapter(this, labelList);
        labelGv.setAdapter(labelAdapter);
        labelGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only records the index. The redraw is what moves the highlight to the
                // tapped cell.
                labelAdapter.setSelectedIndex(position);
                labelAdapter.notifyDataSetChanged();
            }
        });

        // Labels load asynchronously. Until onSuccess runs, the grid is empty and getSelectedLabel
        // has nothing to return.
        topicAction.queryTag(topicId, new SimpleCallBackListener<FeedLabelJsonHandler>() {
            @Override
            public void onSuccess(FeedLabelJsonHandler jsonHandler) {
                // The parsed labels are appended to the list the adapter already holds. The list
                // is not cleared first.
                labelList.addAll(jsonHandler.getParsedItems());
                labelAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initImgGv() {
        // The adapter draws imgList. Its addPhoto callback opens the album/camera chooser created
        // in initImgChannelWindow.
        imgAdapter  = new PostFeedImgAdapter(this, imgList);
        imgAdapter.setOnItemClickListener(new PostFeedImgAdapter.OnItemClickListener() {
            @Override
            public void addPhoto() {
                // imgChannelWindow is assigned by initImgChannelWindow, which runs after initImgGv
                // in initView. This works because the callback fires only on a later tap.
                imgChannelWindow.show();
            }
        });
        imgGv.setAdapter(imgAdapter);
    }

    protected void initImgChannelWindow() {
        imgChannelWindow = new SelectImgChannelWindow(this);
        imgChannelWindow.setOnItemClickListener(new SelectImgChannelWindow.OnItemClickListener() {
            @Override
            public void onCameraBtnClick() {
                takePhoto();
            }

            @Override
            public void onAlbumBtnClick() {
                pickPhoto();
            }
        });
    }

    /**
     * 拍照
     */
    protected void takePhoto() {
        // The 9-image cap is checked here for the camera. The album picker gets its cap from the
        // key_max extra.
        if(imgList.size() == 9) {
            makeToast("最多只能选择9张照片");
            return;
        }

        Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // 使用系统当前时间作为照片的名称
        cameraPhotoName = String.valueOf(new Date().getTime());

        // The camera writes to CAMERA_PHOTO_PATH/cameraPhotoName. onActivityResult rebuilds that
        // same path by concatenating the two.
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(
                new File(Constants.CAMERA_PHOTO_PATH, cameraPhotoName)));

        // Request code 12 must match the camera branch in onActivityResult.
        startActivityForResult(getImageByCamera, 12);
        imgChannelWindow.dismiss();
    }

    /**
     * 选择图片
     */
    protected void pickPhoto() {
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        // key_max caps the picker at 9. KEY_SELECTED_PHOTO passes the current images so the picker
        // starts with them selected.
        intent.putExtra("key_max", 9);
        intent.putExtra("KEY_SELECTED_PHOTO", imgList);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, 0);
        imgChannelWindow.dismiss();
    }
}
