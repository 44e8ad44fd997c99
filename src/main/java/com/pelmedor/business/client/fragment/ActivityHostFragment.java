/*
 * Runs an Activity of the subclass's chosen class inside a Fragment, through a
 * LocalActivityManager created in onCreate with the host Activity as parent. onCreateView starts
 * that Activity under one fixed tag and returns its window's decor view as the fragment content.
 * Later fragment callbacks forward pause, resume, stop, destroy and saved state to the manager.
 * Hiding the fragment pauses the embedded Activity, and showing it again resumes it.
 */
package com.pelmedor.business.client.fragment;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * 在tab中嵌入运行一个Activity：以所在的FragmentActivity为parent，
 * 其window的decor view作为本fragment的内容，生命周期随fragment转发。
 */
public abstract class ActivityHostFragment extends Fragment {

	private static final String ACTIVITY_TAG = "hosted";
	private static final String KEY_STATE = "localActivityManagerState";

	private LocalActivityManager mLocalActivityManager;
	private View hostedView;

	protected abstract Class<? extends Activity> getActivityClass();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the manager's own bundle that onSaveInstanceState stored under KEY_STATE, so
		// the embedded Activity can recover its state.
		Bundle state = savedInstanceState != null ? savedInstanceState.getBundle(KEY_STATE) : null;
		mLocalActivityManager = new LocalActivityManager(getActivity(), true);
		mLocalActivityManager.dispatchCreate(state);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intent intent = new Intent(getActivity(), getActivityClass());
		hostedView = mLocalActivityManager.startActivity(ACTIVITY_TAG, intent).getDecorView();
		// 重建视图时decor view可能还挂在旧的容器上
		ViewParent parent = hostedView.getParent();
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(hostedView);
		}
		hostedView.setVisibility(View.VISIBLE);
		hostedView.setFocusableInTouchMode(true);
		((ViewGroup) hostedView).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		return hostedView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A hidden fragment still gets onResume along with its host, so resuming waits until
		// onHiddenChanged shows it.
		if (!isHidden()) {
			resumeHosted();
		}
	}

	/**
	 * 切换tab时只做hide/show，这里把显示/隐藏转成被嵌入Activity的resume/pause
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			mLocalActivityManager.dispatchPause(false);
		} else if (isResumed()) {
			resumeHosted();
		}
	}

	private void resumeHosted() {
		mLocalActivityManager.dispatchResume();
		// 按键(返回键)交给被嵌入的Activity处理
		if (hostedView != null) {
			hostedView.requestFocus();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Passing whether the host is finishing tells the manager if this pause is final.
		mLocalActivityManager.dispatchPause(getActivity().isFinishing());
	}

	@Override
	public void onStop() {
		super.onStop();
		mLocalActivityManager.dispatchStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBundle(KEY_STATE, mLocalActivityManager.saveInstanceState());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mLocalActivityManager.dispatchDestroy(getActivity().isFinishing());
	}
}
