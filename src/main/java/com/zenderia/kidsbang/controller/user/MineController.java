/*
 * Backs the "mine" screen: the parent's avatar and name, a Gallery of children, a detail panel for
 * the selected child, and links to the order, collection, coupon and family screens. setData
 * stores the children, and update() redraws the parent details, finds the child already stored in
 * LoginHelper and selects it in the gallery. Gallery selections move the selected flag, fill the
 * child panel, store the child in LoginHelper and send a "receiver_update_child" broadcast. The
 * parent avatar is changed through this controller's own MediaController, and activity results go
 * first to the child panel and then to that picker.
 */
package com.zenderia.kidsbang.controller.user;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.user.UserCollectionActivity;
import com.zenderia.kidsbang.activity.user.UserCouponActivity;
import com.zenderia.kidsbang.activity.user.UserManageFamilyActivity;
import com.zenderia.kidsbang.activity.user.UserOrderActivity;
import com.zenderia.kidsbang.adapter.user.ChildrenChoiceAdapter;
import com.zenderia.kidsbang.controller.BaseController;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.model.user.ChildModel;
import com.zenderia.kidsbang.model.user.UserModel;
import com.zenderia.kidsbang.mylibrary.bitmap.AsyncImageLoader;
import com.zenderia.kidsbang.mylibrary.bitmap.utils.Base64Utils;
import com.zenderia.kidsbang.mylibrary.bitmap.view.CircleImageView;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.user.UserUpdateAvatarTask;

import java.util.ArrayList;
import java.util.List;

public class MineController extends BaseController {
    private final String TAG = "MineController";

    /**
     * Null until setData runs; update() treats null and empty alike and shows the no-children
     * state.
     */
    private List<ChildModel> mChildModels;

    /**
     * Built on the same root view, so it finds the child panel's widgets inside this screen's
     * layout.
     */
    private ChildrenChoiceController mChildrenChoiceController;

    private TextView mTvOnLine;
    private CircleImageView mCivParentAvatar;
    private TextView mTvParentName;
    private Gallery mGallery;
    private ChildrenChoiceAdapter mAdapter;
    /**
     * A second picker for the parent avatar, separate from the child panel's picker; both receive
     * every activity result.
     */
    private MediaController mMediaController;

    public MineController(Context context, Fragment fragment, View view) {
        super(context, view);
        mFragment = fragment;
        init();
    }

    public MineController(Context context, View view) {
        super(context, view);
        init();
    }

    @Override
    protected void init() {
        // Created inside init, so it gets the mFragment value that exists at that point: the
        // passed fragment for the three-argument constructor, or the base class's value otherwise.
        mChildrenChoiceController = new ChildrenChoiceController(mContext, mFragment, mView);

        mTvOnLine = (TextView) findViewById(R.id.tv_online);
        mCivParentAvatar = (CircleImageView) findViewById(R.id.civ_parent_avatar);
        mCivParentAvatar.setOnClickListener(this);
        mTvParentName = (TextView) findViewById(R.id.tv_parent_name);
        mGallery = (Gallery) findViewById(R.id.gallery);
        
        findViewById(R.id.rl_mine_order).setOnClickListener(this);
        findViewById(R.id.rl_mine_collection).setOnClickListener(this);
        findViewById(R.id.rl_mine_coupon).setOnClickListener(this);
        findViewById(R.id.rl_mine_family).setOnClickListener(this);

        mAdapter = new ChildrenChoiceAdapter(mContext);
        // Starts with an empty list so the gallery has an adapter before any children arrive.
        mAdapter.setData(new ArrayList<ChildModel>());

        mGallery.setAdapter(mAdapter);
        // Keeps the selected flags, the child panel, LoginHelper's current child and any receivers
        // of the broadcast in step with the gallery.
        mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ChildrenChoiceAdapter adapter = ((ChildrenChoiceAdapter) parent.getAdapter());
                // Example: moving from position 0 to 2 sets previous to 0 and current to 2, then
                // clears the flag on item 0 and sets it on item 2.
                previousPosition = currentPosition;
                currentPosition = position;
                adapter.getItem(previousPosition).setIsSelected(false);
                adapter.getItem(currentPosition).setIsSelected(true);
                adapter.notifyDataSetChanged();
                // The panel is refilled with the newly selected child, which also changes the rows
                // that its clicks act on.
                mChildrenChoiceController.setData(adapter.getItem(position));
                
                // The choice is stored globally so that update() can select the same child again
                // after a later setData.
                LoginHelper.getInstance().setChild(adapter.getItem(position));
                // Other components can listen for this action to learn that the current child
                // changed.
                mContext.sendBroadcast(new Intent("receiver_update_child"));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        
        // The parent's upload uses the logged-in user's id and 0 for the child id.
        mMediaController = new MediaController(mContext, mFragment, mView);
        mMediaController.setPhotoZoom(120, 120);
        mMediaController.setMediaSuccessListener(new MediaController.MediaSuccessListener() {

            @Override
            public void onFileSelected(String filePath, String filetype) {
                if (!StringUtil.isEmpty(filePath)) {
                    mCivParentAvatar.loadImageFromURL(filePath);
                    updateAvatar(Base64Utils.getUploadFileData(filePath, filetype));
                }
            }
        });
    }
    
    /**
     * Called only from setData, so the screen reflects the parent data only after children are
     * provided.
     */
    private void update(){
        Log.e(TAG, "update view");
        
        // A missing user leaves the avatar and name as they were, but the children section is
        // still redrawn.
        UserModel model = LoginHelper.getInstance().getUserInfo();
        if(model != null){
              new AsyncImageLoader(model.getAvatar(), mCivParentAvatar).start();
              mTvParentName.setText(model.getNickname());
        }

        if (mChildModels != null && mChildModels.size() > 0) {
            mChildrenChoiceController.show();
            mTvOnLine.setText("在线账户");
            // Defaults to the first child when none matches the stored selection.
            int index = 0;
            for(int i=0;i<mChildModels.size();i++){
                ChildModel childModel = mChildModels.get(i);
                // Example: children with ids 3, 7 and 9 and a stored child with id 7 mark the
                // second item and give index 1.
                ChildModel childSelected = LoginHelper.getInstance().getChild();
                if(childSelected != null && childModel.getId() == childSelected.getId()){
                    childModel.setIsSelected(true);
                    index = i;
                }
            }
            
            // The matching flag is set before the list reaches the adapter, so the stored child is
            // already highlighted.
            mAdapter.setData(mChildModels);
            // Selecting the index can fire onItemSelected, which then fills the child panel and
            // stores the child again.
            mGallery.setSelection(index);

        } else {
            // The panel is only made invisible, so its space in the layout is kept.
            mChildrenChoiceController.hide();
            mTvOnLine.setText("暂无孩子");
        }
    }
    
    /**
     * Both start at 0, so the first selection clears the flag on item 0 whatever the previous
     * state was.
     */
    private int previousPosition = 0;
    private int currentPosition = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.civ_parent_avatar:
                 mMediaController.openMediaDialog();
                break;
            case R.id.rl_mine_order:
                startActivity(new Intent(mContext, UserOrderActivity.class));
                break;
            case R.id.rl_mine_collection:
                startActivity(new Intent(mContext, UserCollectionActivity.class));
                break;
            case R.id.rl_mine_coupon:
                startActivity(new Intent(mContext, UserCouponActivity.class));
                break;
            case R.id.rl_mine_family:
                startActivity(new Intent(mContext, UserManageFamilyActivity.class));
                break;
        }
    }

    public void setData(List<ChildModel> childModels) {
        // This clears the old list in place before the new one replaces it; the same list object
        // passed back is kept.
        if (this.mChildModels != null && this.mChildModels != childModels) {
            this.mChildModels.clear();
        }
        this.mChildModels = childModels;
        
        update();
    }

    /**
     * The child panel's picker is called before the parent's, and both see the same request code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mChildrenChoiceController.onActivityResult(requestCode, resultCode, data);
        mMediaController.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 更新头像
     */
    private void updateAvatar(String avatar) {
        // The user id is turned into a string by concatenation, and 0 fills the child id
        // parameter.
        UserUpdateAvatarTask task = new UserUpdateAvatarTask(mContext,
                "" + LoginHelper.getInstance().getUserInfo().getId(), 0, avatar, new HttpSuccessListener() {

                    @Override
                    public void finish(HttpTaskResult result) {
                        showToast(result.getMessage());
                    }
                });
        if (task.isRunning()) {
            task.stop();
        }
        task.start();
    }
}
