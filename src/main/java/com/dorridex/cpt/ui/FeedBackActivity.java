/*
 * Collects a feedback title and body, optionally tagged with a place from the Baidu location
 * client, and hands a TbFeedBack to FeedBackLoadingActivity for sending. Locating runs
 * asynchronously: onCreate starts the client and requests a fix, the listener stores the address
 * string and posts message 2, and the handler then writes that address onto the place button. The
 * place button's text doubles as its state, moving between an add-place label, a locating label
 * and a found address. Whatever text it shows at send time goes out as the feedback location.
 */
package com.dorridex.cpt.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dorridex.cpt.R;
import com.dorridex.cpt.bean.TbFeedBack;
import com.dorridex.cpt.db.DBAccess;
import com.dorridex.cpt.logic.IdeaCodeActivity;

import java.util.HashMap;

public class FeedBackActivity extends IdeaCodeActivity{
	private View view;
	private Button back_btn;
	private Button send_bt;
	private EditText feedBackTitle;
	private EditText feedBackContent;
	private TextView title_tv;
	private HashMap params;
	private View loc_loading;
	private ImageView point_img;
	private ImageView mSperator;
	private Button mPlace;
    private ImageView mPoiClean;
    private Drawable mPoi_off_icon;
    private Drawable mPoi_on_icon;
    private LocationClient mClient;
    private LocationClientOption mOption;
    /**
     * Address from the latest fix; cleared when locating is cancelled, and the handler applies it
     * only when it is not null.
     */
    private String mLBSAddress;
    private boolean mLBSIsReceiver;
    private BDLocationListener mLocationListener;

	
	//按钮事件监听器
	@SuppressLint("NewApi")
	private final OnClickListener buttonClickListener = new OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_bt_left:
				FeedBackActivity.this.finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.title_bt_right:
				// Checks run in order (empty title, empty body, no network), and each failure
				// shows a toast and stops there; input of only whitespace counts as empty.
				if("".equals(feedBackTitle.getText().toString().trim())){
			    	feedBackTitle.requestFocus();
					Toast.makeText(FeedBackActivity.this, FeedBackActivity.this.getResources().getString(R.string.feedBackTitleEmptyError),Toast.LENGTH_LONG).show();
				}else if("".equals(feedBackContent.getText().toString().trim())){
					feedBackContent.requestFocus();
					Toast.makeText(FeedBackActivity.this, FeedBackActivity.this.getResources().getString(R.string.feedBackContentEmptyError),Toast.LENGTH_LONG).show();
				}else if (!isNetworkConnected(FeedBackActivity.this)){
					Toast.makeText(FeedBackActivity.this, "网络未连接！",Toast.LENGTH_LONG).show();
				}else{
					TbFeedBack tbFeedback = new TbFeedBack();
					// A logged-in user's stored id must parse as a long; without a login, -1 is
					// sent as the user id.
					tbFeedback.setUserId(DBAccess.isLogin(FeedBackActivity.this, "loginUserName")?Long.parseLong(DBAccess.getProfileRecord(FeedBackActivity.this, "loginUserId")):-1);
					tbFeedback.setFeedbackTitle(feedBackTitle.getText().toString());
					tbFeedback.setFeedbackContent(feedBackContent.getText().toString());
					// Sends the button's current text, which is still the add-place or locating
					// label if no address arrived.
					tbFeedback.setFeedbackLoc(mPlace.getText().toString());
					// Task type 10 is the type FeedBackLoadingActivity sends as feedback.
					tbFeedback.setTaskType(10);
					Intent intent = new Intent();
					Bundle mBundle = new Bundle();  
					// The bean travels as a Serializable extra under the key "fileNameTag", where
					// the loading screen reads it back.
					mBundle.putSerializable("fileNameTag", tbFeedback);
					intent.putExtras(mBundle);
					intent.setClass(FeedBackActivity.this, FeedBackLoadingActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.newsfeedpublish_poi_place:	
                // From the add-place label, a tap starts the client if needed and asks for a fix.
                // From the locating label with the client running, a tap stops it, drops any
                // stored address and restores the inactive icon. Any other text, such as a found
                // address, is left alone.
                if (mPlace.getText().toString().equals("添加地点")) {
                    mLBSIsReceiver = true;
                    mPlace.setText("正在定位...");
                    mSperator.setVisibility(View.VISIBLE);
                    if (!mClient.isStarted()) {
                        mClient.start();
                    }
                    mClient.requestLocation();                
                } else if (mPlace.getText().toString().equals("正在定位...") && mClient.isStarted()) {
                    mClient.stop();
                    mLBSIsReceiver = false;
                    mLBSAddress = null;
                    mPlace.setCompoundDrawables(mPoi_off_icon, null, null, null);
                    mPlace.setText("添加地点");
                    mSperator.setVisibility(View.INVISIBLE);
                }
                break;

			case R.id.newsfeedpublish_poi_clean:
                // Clearing only resets the label and hides this icon; the client's state is
                // untouched.
                mPlace.setText("添加地点");
                mPoiClean.setVisibility(View.INVISIBLE);
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = ((LayoutInflater) this.getLayoutInflater()).inflate(R.layout.feedback, null);
		setContentView(view);
		
		title_tv = (TextView) findViewById(R.id.textView);
		title_tv.setText(R.string.feedBackTitle);
		back_btn = (Button) findViewById(R.id.title_bt_left);
		back_btn.setOnClickListener(buttonClickListener);
		send_bt = (Button) findViewById(R.id.title_bt_right);
		send_bt.setText(R.string.send);
		send_bt.setOnClickListener(buttonClickListener);
		
		mPlace = (Button) findViewById(R.id.newsfeedpublish_poi_place);
		mPlace.setOnClickListener(buttonClickListener);
		feedBackTitle = (EditText)findViewById(R.id.etFeedBackTitle);
		feedBackContent = (EditText)findViewById(R.id.etFeedBack);
		
        this.mSperator = (ImageView) findViewById(R.id.newsfeedpublish_poi_sperator);
        this.mPoiClean = (ImageView) findViewById(R.id.newsfeedpublish_poi_clean);
        this.mPoiClean.setOnClickListener(buttonClickListener);

        // Both icons get bounds from their minimum size, because setCompoundDrawables draws a
        // drawable only within bounds already set on it.
        this.mPoi_off_icon = getResources().getDrawable(R.drawable.v5_0_1_publisher_poi_icon);
        this.mPoi_off_icon.setBounds(0, 0, mPoi_off_icon.getMinimumWidth(), mPoi_off_icon.getMinimumHeight());
        this.mPoi_on_icon = getResources().getDrawable(R.drawable.v5_0_1_publisher_poi_active_icon);
        this.mPoi_on_icon.setBounds(0, 0, mPoi_on_icon.getMinimumWidth(), mPoi_on_icon.getMinimumHeight());
        // initLBS has to run first, since it creates the mClient that the listener is registered
        // on.
        initLBS();
        mClient.registerLocationListener(mLocationListener = new BDLocationListener() {

			@Override
			public void onReceivePoi(BDLocation arg0) {
			}

			@Override
			public void onReceiveLocation(BDLocation arg0) {
				// The callback only stores the address and posts message 2, leaving all view
				// changes to handleMessage.
				mLBSAddress = arg0.getAddrStr();
				handler.sendEmptyMessage(2);
			}
        });
        // Locating starts as soon as the screen opens, so a place can be filled in without a tap.
        mClient.start();
        mLBSIsReceiver = true;
        mClient.requestLocation();     

	}
	
	@Override
	protected void onDestroy() {
		// Unregisters the listener and stops a running client so no fix is delivered after the
		// screen is gone.
		mClient.unRegisterLocationListener(mLocationListener);
		if (mClient.isStarted()) {
			mClient.stop();
		}
		super.onDestroy();
	}
	
	/**
	 * GPS is enabled, coordinates are bd09ll, address type "all" makes fixes carry an address
	 * string, and the scan span is 100.
	 */
	private void initLBS() {
        mOption = new LocationClientOption();
        mOption.setOpenGps(true); // 打开gps
        mOption.setCoorType("bd09ll"); // 设置坐标类型
        mOption.setAddrType("all"); // 返回地址信息
        mOption.setScanSpan(100);
        mClient = new LocationClient(this.getApplicationContext(), mOption);
    }
	
	/**
	 * Returns false when there is no active network, and true for a network that is connected or
	 * still connecting.
	 */
	public boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}
	
	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {
		// For type 4, param[1] is a StringBuilder whose text "error" means the base-station lookup
		// failed; any other text counts as success.
		int type = ((Integer) param[0]).intValue();
		switch (type) {
		case 4:
			StringBuilder tips = (StringBuilder) param[1];
			loc_loading.setVisibility(View.GONE);
			if(("error").equals(tips.toString())){
				Toast.makeText(this, this.getResources().getString(R.string.getBaseStationLocError),Toast.LENGTH_LONG).show();	
			}else point_img.setVisibility(View.VISIBLE);
			break;
		}
	}
	
    /**
     * Created as a field on the UI thread, so handleMessage runs there and may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);      
            switch (msg.what) {
            case 2:
                // A fix without an address leaves the button as it is; otherwise the address
                // replaces the label, the active icon is set and the separator and clean icons
                // appear.
                if (mLBSAddress != null) {
                    mPlace.setText(mLBSAddress);
                    mPlace.setCompoundDrawables(mPoi_on_icon, null, null, null);
                    mSperator.setVisibility(View.VISIBLE);
                    mPoiClean.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
            }
        };
    };

}
