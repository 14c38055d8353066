/*
 * Base fragment that inflates its layout once into mRoot and hands the same view back each time
 * the framework asks for one. onLaunch(Bundle) runs when that inflation happens, while the
 * deprecated onLaunch() and any pending back result run on every onCreateView. setBackResult
 * stores a result and sets isBack, so the next onCreateView passes it to onFragmentResult.
 * Navigation goes through FragmentMrg, and dialog calls go to the host activity, which must
 * implement CommonActivity.
 */
package com.privano.frame;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.privano.BaseApplication;
import com.privano.annotation.AnnotationUtil;
import com.privano.network.BaseHttpRequest;
import com.privano.util.UITool;

import java.lang.reflect.Field;

/**
 * 每个Fragment的基类，完成了大多数的基础功能
 */
public abstract class BaseFragment extends Fragment{

	/**
	 * Set by setBackResult and never cleared in this class, so isBack() keeps reporting true
	 * afterwards.
	 */
	private boolean isBack;
	
	/**
	 * Holds the application context, set in the constructor so it exists before attach; the toasts
	 * use it.
	 */
	protected Context mContext;
	
	/**
	 * 主界面
	 */
	protected View mRoot;

	/**
	 * 只用来单纯的保存上个页面保存的参数
	 */
	private Bundle mArguments;

	/**
	 * 回传的返回值
	 */
	private Bundle mBackResult;
	
	public BaseFragment(){
		mContext = BaseApplication.getInstance();
	}
	
	/**
	 * 回收
	 */
	public void recycle(){
		if (mRoot != null) {
			// Hides the keyboard for the root view's window before the view is dropped.
			UITool.closeInputMethodManager(mRoot.getWindowToken());
		}
		mRoot = null;
		// Runs after mRoot is null, so findViewById throws NullPointerException inside this hook.
		onRceycle();
	}
	
	/**
	 * 子类实现
	 */
	public void onRceycle() {
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 把返回值传回到上一个Fragment里面
	 * @param tt
	 */
	protected void setBackResult(final Bundle tt) {
		mBackResult = tt;
		isBack = true;
	}

	@Override
	public void setArguments(final Bundle args) {
		// Keeps its own reference so getArgument and onLaunch read the same Bundle passed here.
		this.mArguments = args;
		super.setArguments(args);
	}
	
	/**
	 * 获取GOTO传入的参数
	 * @return
	 */
	public Bundle getArgument(){
		return mArguments;
	}
	
	/**
	 * 有点时候会出现界面重组的情况，比如横竖屏
	 * 调用此方法可以判断 此fragment是否是通过在goto 进入 beack 弹出的
	 * @return
	 */
	public boolean isBack(){
		return isBack;
	}
	/**
	 * 初始化界面，初始化数据，自己实现
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates only once; if inflation works but onLaunch throws, mRoot stays set and
		// onLaunch(Bundle) is not retried here.
		if (mRoot == null) {
			try {
				mRoot = View.inflate(getActivity(), getViewLayoutId(), null);
				onLaunch(this.mArguments);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// After recycle() has cleared mRoot, this inflates the layout again and runs
		// onLaunch(Bundle) again.
		if (mRoot == null) {
			try {
				mRoot = View.inflate(getActivity(), getViewLayoutId(), null);
				onLaunch(this.mArguments);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}

		try {
			// Runs on every view creation, unlike onLaunch(Bundle).
			onLaunch();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		
		try {
			if (isBack) {
				onFragmentResult(mBackResult);
				// The result is cleared, but isBack stays true.
				mBackResult = null;
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return mRoot;
	}

	/**
	 * 获取根view
	 * @return
	 */
	@Override
	public View getView() {
		// Returns mRoot instead of the framework's view, so it is null after recycle().
		return mRoot;
	}

	/**
	 * 获取主界面对应的layoutId
	 */
	public abstract int getViewLayoutId();
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onDestroyView() {
		// Drops this screen's pending requests of group 1. Screens change by replace, so the next
		// screen's first requests are already under way here and must not be cancelled with them.
		BaseHttpRequest.cancel(BaseHttpRequest.POOL_THREAD_1, this);
		super.onDestroyView();
	}
	/**
	 * 进行一些初始化工作，比如初始化数据<br/>
	 * 这个只会执行一次，子类最好把进入时获取数据的一些操作写进来<br/>
	 * 会自动初始化带注解的view，覆写的时候请调用super.onLaunch(bundle)
	 */
	public void onLaunch(final Bundle arguments) {
		// Fills the annotated view fields from mRoot, which is why overrides must call super.
		AnnotationUtil.autoInitView(this);
	}

	protected Context getApplicationContext(){
		return mContext;
	}
	
	/**
	 * 这里面可以再次刷新界面，每次创建界面时都会执行
	 * <br/>
	 * 一般用来重新获取某些可能在外部改变的值<br/>
	 * 但是此方法已弃用，不建议使用
	 */
	@Deprecated
	public void onLaunch() {
	}

	public void closeInputMethodManager(IBinder token){
		// Needs an attached activity; getActivity() is null otherwise.
		final InputMethodManager imManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imManager.hideSoftInputFromWindow(token, 0);		
	}
	
	
	/**
	 * 在主界面里面找viewid
	 * @param viewId
	 * @return
	 */
	public View findViewById(final int viewId) {
		// Throws NullPointerException before onCreate inflates mRoot or after recycle().
		return mRoot.findViewById(viewId);
	}

	/**
	 * 按返回键
	 * @return  true 不做默认处理  false做默认处理
	 */
	public boolean onBackPress() {
		// Returning false lets the host run its default back handling.
		return false;
	}

	/**
	 * 吐司 toast
	 * @param msg
	 */
	public void showToast(final String msg) {
		// One Toast is reused per fragment, so a new message replaces the shown text instead of
		// queueing another toast.
		if(mToast == null){
			mToast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		}else{
			mToast.setText(msg);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}
	public void showToast(int resId) {
		// getResources needs an attached fragment, so a detached fragment shows nothing.
		if(isAdded()){
			showToast(getResources().getString(resId));
		}
	}
	protected Toast mToast;
	public void onFragmentResult(Bundle resultCode) {
		
	}
	
	/**
	 * 跳到目标fragment
	 * 
	 * @param target
	 * @param isAddBack
	 */
	@Deprecated
	public final void toFragment(BaseFragment target,boolean isAddBack) {
		((CommonActivity)getActivity()).toFragment(target, isAddBack);
	}
	
	/**
	 * 跳到目标fragment
	 * 
	 * @param target
	 * @param isAddBack
	 * @param nextAnim
	 */
	@Deprecated
	public final void toFragment(BaseFragment target,boolean isAddBack,boolean nextAnim) {
		((CommonActivity)getActivity()).toFragment(target, isAddBack, nextAnim);
	}

	/**
	 * 跳到下一个fragment
	 * 在下一个fragment中，如果需要返回值，用{@link #toBack(Bundle)}
	 * 
	 * @param cls
	 * @param arguments
	 * @param anim
	 */
	public final void toFragment(final Class<? extends BaseFragment> cls,
			final Bundle arguments,final boolean anim) {
		// FragmentMrg performs the switch for the host activity.
		FragmentMrg.toFragment(getActivity(), cls, arguments,anim);
	}
	
	/**
	 * 该方法是返回上一个fragment<br>
	 * 上个fragment里面的 {@link #onFragmentResult(Bundle)}  会收到回调值
	 * 
	 * @param arguments
	 */
	public void toBack(final Bundle arguments){
		FragmentMrg.toBack(getActivity(), arguments);
	}
	
	public boolean isProgressDialogShowing(){
		// The cast throws ClassCastException if the host does not implement CommonActivity.
		return ((CommonActivity)getActivity()).isProgressDialogShowing();
	}
	
	public void showProgressDialog(final String msg) {
		((CommonActivity)getActivity()).showProgressDialog(msg);
	}

	public void cancelProgressDialog() {
		// Does nothing when the fragment is detached.
		if(getActivity()!=null){
			((CommonActivity)getActivity()).cancelProgressDialog();
		}
	}
	
	
	@Override
	public void onDetach() {
		super.onDetach();
		/**
		 * 设置childmanger为null
		 */
		try {
		    // Reads the support Fragment's private child manager field by reflection and sets it
		    // to null after detach; a missing field or denied access becomes a RuntimeException,
		    // and other exceptions are only printed.
		    Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
		    childFragmentManager.setAccessible(true);
		    childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
		    throw new RuntimeException(e);

		} catch (IllegalAccessException e) {
		    throw new RuntimeException(e);
		}catch ( Exception e) {
			e.printStackTrace();
		}
	}


}
