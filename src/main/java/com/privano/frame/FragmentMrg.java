/*
 * Keeps one static back stack of BaseFragment instances, newest first, and drives a
 * FragmentActivity's support fragment manager so that the head of that stack is the fragment shown
 * in the container resContent. Forward calls (toFragment, addFragment, popSingleFragment) create
 * or reuse an instance, commit a replace or add transaction, then push it with addFirst. Backward
 * calls (toBack, popBackToFragment, onKeyBack) pop entries, recycle those not cached in the
 * single-instance map, then replace the container with the new head through repaceFragment. A
 * shared click timestamp throttles every navigating call, and the list object serves as the lock
 * for both the list and the map.
 */
package com.privano.frame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.privano.util.Log;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * All state is static, so every activity in the process that calls these methods works on the same
 * stack and the same single-instance cache.
 */
public class FragmentMrg {

	/**
	 * 内容填充控件
	 */
	private static int resContent = R.id.content;
	
	/**
	 * 设置替换的内容控件，默认值是R.id.content
	 * @param resContent
	 */
	public static void setContentRes(int resContent) {
		// Only transactions committed after this call target the new container; entries already on
		// the stack were placed in whatever container was set before.
		FragmentMrg.resContent = resContent;
	}

	/**
	 * Index 0 is the fragment currently shown and index 1 the one a plain back step returns to;
	 * popped entries leave only through removeFirst or the remove and clear helpers.
	 */
	private static LinkedList<BaseFragment> mFragmentList = new LinkedList<BaseFragment>();
	/**
	 * Keyed by class name; an instance found here is skipped by recycle when popped and is pushed
	 * again by popSingleFragment instead of being recreated.
	 */
	private static HashMap<String, BaseFragment> mSingleFragmentMap = new HashMap<String, BaseFragment>();
	
	/**
	 * 获取在界面管理器里的Fragment栈
	 * @return
	 */
	public static String getFragmentToString(){
		// Walks from newest to oldest, so a stack with B shown on top of A yields "-->B-->A".
		StringBuffer sb = new StringBuffer();
		for (BaseFragment fragment:mFragmentList) {
			sb.append("-->");
			sb.append(fragment.getClass().getSimpleName());
		}
		return sb.toString();
	}

	/**
	 * With 0, only a call in the same millisecond as the last accepted call is rejected, because
	 * the check below uses <=.
	 */
	private static long fastTimeDuration = 0;

	/**
	 * 快速防止点击，默认0毫秒，如果需要设置，请在{@link android.app.Application} 里调用
	 *
	 * @param milliSecond
	 */
	public static void setFastDoubleDuration(long milliSecond) {
		fastTimeDuration = milliSecond;
	}


	private static long lastClickTime;

	/**
	 * 判断是否为快速双击
	 * @return
	 */
	private static boolean isFastDoubleClick() {
		// Example with a duration of 500: last accepted at 1000, a call at 1400 gives 1400 <= 1500
		// and is rejected, while a call at 1600 is accepted.
		boolean isFastDoubleClick = System.currentTimeMillis() <= lastClickTime
				+ fastTimeDuration;
		if (isFastDoubleClick) {
			Log.e("哥们，你手速可以哦。。。");
		} else {
			// Only accepted calls move the timestamp, so a burst of rejected taps does not stretch
			// the blocking window.
			lastClickTime = System.currentTimeMillis();
		}
		return isFastDoubleClick;
	}

	/**
	 * 跳转到一个新的Fragment，m为true时启用动画切换
	 *
	 * @param fragmentObj
	 *            添加的fragment
	 */
	@Deprecated
	public final synchronized static void toFragment(
			FragmentActivity activity, BaseFragment fragmentObj, boolean animaUp,boolean m) {
		synchronized (mFragmentList) {
			// 防止快速双击
			if (!isFastDoubleClick()) {
				System.gc();
				try {
					FragmentTransaction trans = activity.getSupportFragmentManager()
							.beginTransaction();
					// m selects a four-id set whose last two ids are the pop animations; the other
					// overloads pass only an enter and an exit id.
					if(m){
						trans.setCustomAnimations(R.anim.push_left_in,
								R.anim.push_left_out, R.anim.push_right_in,
								R.anim.push_right_out);
					}
					trans.replace(resContent, fragmentObj,
							fragmentObj.getClass().getName());
					mFragmentList.addFirst(fragmentObj);
					trans.commitAllowingStateLoss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 跳转到一个新的Fragment，m为true时启用动画切换
	 * 
	 * @param fragmentObj
	 *            添加的fragment
	 */
	public final synchronized static BaseFragment toFragment(
			FragmentActivity activity, Class<? extends BaseFragment> fragmentObj,
			Bundle bundle,boolean m) {
		// true maps to push_left_in and push_left_out, false to 0 for both, which sets no
		// animation.
		return toFragment(activity, fragmentObj, bundle, m?R.anim.push_left_in:0, m?R.anim.push_left_out:0);
	}

	/**
	 * 跳转到一个新的Fragment，使用指定的切换动画
	 * 
	 * @param fragmentObj
	 *            添加的fragment
	 */
	public final synchronized static BaseFragment toFragment(
			FragmentActivity activity, Class<? extends BaseFragment> fragmentObj,
			Bundle bundle, int enter,int exit) {
		synchronized (mFragmentList) {
			// 防止快速双击
			if(isFastDoubleClick()){
				// null is also returned at the end when instantiation or the commit throws, so a
				// null result does not tell a throttled call from a failed one.
				return null;
			}
			System.gc();
			try {
				FragmentTransaction trans = activity.getSupportFragmentManager()
						.beginTransaction();
				// Needs an accessible no-argument constructor; otherwise the exception is caught,
				// printed, and nothing is pushed.
				BaseFragment fragment = fragmentObj.newInstance();
				fragment.setArguments(bundle);
				trans.setCustomAnimations(enter,exit);
				// replace takes the previous fragment out of the container, but its instance stays
				// in mFragmentList so toBack can show it again.
				trans.replace(resContent, fragment, fragmentObj.getName());
				trans.commitAllowingStateLoss();
				// commitAllowingStateLoss only schedules the transaction, so the stack already
				// lists the new fragment before the manager has run it.
				mFragmentList.addFirst(fragment);
				return fragment;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}
	}

	/**
	 * 添加fragment
	 * @param activity
	 * @param fragmentObj
	 * @param bundle
	 * @param enter
	 * @param exit
     * @return
     */
	public final synchronized static BaseFragment addFragment(
			FragmentActivity activity, Class<? extends BaseFragment> fragmentObj,
			Bundle bundle, int enter,int exit) {
		synchronized (mFragmentList) {
			// 防止快速双击
			if(isFastDoubleClick()){
				return null;
			}
			System.gc();
			try {
				FragmentTransaction trans = activity.getSupportFragmentManager()
						.beginTransaction();
				BaseFragment fragment = fragmentObj.newInstance();
				fragment.setArguments(bundle);
				trans.setCustomAnimations(enter,exit);
				// Unlike toFragment, add leaves the previous fragment in the container beneath the
				// new one.
				trans.add(resContent, fragment, fragmentObj.getName());
				trans.commitAllowingStateLoss();
				mFragmentList.addFirst(fragment);
				return fragment;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}


	/**
	 * Position counts from the newest entry, 0 being the current fragment; classes are compared
	 * with ==, so a subclass does not match.
	 */
	public synchronized static int indexOfFragment(
			Class<? extends BaseFragment> fragmentClass) {
		if (mFragmentList.size() < 1) {
			return -1;
		}
		for (int i = 0; i < mFragmentList.size(); i++) {
			if (mFragmentList.get(i).getClass() == fragmentClass) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Uses the same exact-class comparison as indexOfFragment.
	 */
	public synchronized static boolean isContain(
			Class<? extends BaseFragment> fragmentClass) {
		for (Fragment fragment : mFragmentList) {
			if (fragment.getClass() == fragmentClass) {
				return true;
			}
		}
		return false;
	}

	public final synchronized static boolean popBackToFragment(
			FragmentActivity activity, Class<? extends BaseFragment> fragmentClass,
			Bundle bundle) {
		// Defaults to the right-push pair used for backward moves.
		return popBackToFragment(activity, fragmentClass, bundle,
				R.anim.push_right_in,R.anim.push_right_out);
	}
	/**
	 * 在fragment中回到到上一个界面，是否带动画
	 * 
	 * @param activity
	 * @param fragmentClass
	 * @param bundle
	 */
	public final synchronized static boolean popBackToFragment(
			FragmentActivity activity, Class<? extends BaseFragment> fragmentClass,
			Bundle bundle, boolean animationUp) {
		if(animationUp){
			return popBackToFragment(activity, fragmentClass, bundle,
					R.anim.push_right_in,R.anim.push_right_out);
		}else{
			return popBackToFragment(activity, fragmentClass, bundle,
					0,0);
		}
	}

	/**
	 * 在fragment中回到到上一个界面
	 * 
	 * @param activity
	 * @param fragmentClass
	 * @param bundle
	 */
	public final synchronized static void popSingleFragment(
			FragmentActivity activity, Class<? extends BaseFragment> fragmentClass,
			Bundle bundle, boolean animationUp) {
		if(animationUp){
			popSingleFragment(activity, fragmentClass, bundle,
					R.anim.push_right_in,R.anim.push_right_out);
		}else{
			popSingleFragment(activity, fragmentClass, bundle,0,0);
		}
	}

	/**
	 * 以single模式跳转：栈里已有则退回到该页面，否则复用缓存的实例或新建一个
	 * @param activity
	 * @param fragmentClass
     * @param bundle
	 * @param enterAnimation
	 * @param exitAnimation
     */
	public final synchronized static void popSingleFragment(
			FragmentActivity activity, Class<? extends BaseFragment> fragmentClass,
			Bundle bundle, int enterAnimation, int exitAnimation) {
		synchronized (mFragmentList) {
			// 防止快速双击
			if (isFastDoubleClick()) {
				return;
			}
			try {
				/**
				 * 当前页面是single页面的起始页面跳转传入的class类型页面
				 */
				if (isContain(fragmentClass)) {
					// Pops down to the newest instance of fragmentClass and shows it again,
					// passing bundle as a back result rather than as arguments.
					removeFragmentCallRecycle(fragmentClass);
					repaceFragment(activity, mFragmentList.getFirst(), bundle,
							true, enterAnimation,exitAnimation);
				} else {
					BaseFragment object = mSingleFragmentMap.get(fragmentClass
							.getName());
					if (object == null) {
						// Clearing the timestamp lets the nested toFragment pass its own throttle
						// check, which would otherwise reject it because this call has just set
						// lastClickTime.
						lastClickTime = 0;
						// Any nonzero animation id becomes m = true, so toFragment applies
						// push_left_in and push_left_out rather than the ids given here.
						boolean flag = (exitAnimation != 0) || (enterAnimation != 0);
						object = toFragment(activity, fragmentClass, bundle, flag);
						// The instance is cached only when creation succeeded, so a failed or
						// throttled attempt is retried from scratch next time.
						if (object != null) {
							mSingleFragmentMap.put(fragmentClass.getName(),
									object);
						}
					} else {
						// The cached instance goes back on top and receives bundle as arguments
						// (callBack false), not as a back result.
						mFragmentList.addFirst(object);
						repaceFragment(
								activity,
								object,
								bundle,
								false,
								((enterAnimation != 0) ? R.anim.push_left_in : 0),
								((exitAnimation != 0) ? R.anim.push_left_out : 0));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 在fragment中回到到上一个界面
	 *
	 * @param activity
	 * @param fragmentClass 返回的目添加
	 * @param bundle 将传递的数据设置到目标fragmentClass里的Argument里
	 * @return 如果找到，返回true，否则false
	 */
	public final synchronized static boolean popBackToFragment(
			FragmentActivity activity, Class<? extends BaseFragment> fragmentClass,
			Bundle bundle, int enterAnimation,int exitAnimation) {
		synchronized (mFragmentList) {
			// 防止快速双击
			if(isFastDoubleClick()){
				// false is returned both when throttled and when no instance of fragmentClass is
				// on the stack.
				return false;
			}
			try {
				if (isContain(fragmentClass)) {
					removeFragmentCallRecycle(fragmentClass);
					repaceFragment(activity, mFragmentList.getFirst(), bundle,
							true, enterAnimation,exitAnimation);
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	}

	

	/**
	 * 在fragment中退界面
	 * 
	 * @param fragment
	 */
	@Deprecated
	public final synchronized static void toBack(Fragment fragment) {
		// Resolves the activity from the fragment, then backs out with no bundle and with
		// animation.
		toBack(fragment.getActivity(), null);
	}
	/**
	 * 在activity中退界面
	 * @param activity
	 */
	public final synchronized static void toBack(FragmentActivity activity) {
		toBack(activity, null);
	}

	/**
	 * 在activity中退界面,顺带添加参数，带动画
	 * 
	 * @param activity
	 * @param bundle
	 */
	public final synchronized static void toBack(FragmentActivity activity,
			Bundle bundle) {
		toBack(activity, bundle, true);
	}

	/**
	 * 在activity中退界面,顺带添加参数，是否带动画
	 * 
	 * @param activity
	 * @param bundle
	 */
	public final synchronized static void toBack(FragmentActivity activity,
			Bundle bundle, boolean m) {
		synchronized (mFragmentList) {
			// 防止快速双击
			if(isFastDoubleClick()){
				return;
			}
			try {
				// With one entry or none, the activity is finished instead, so this path never
				// pops the last fragment.
				if (mFragmentList.size() > 1) {
					// 去除当前的fragment并释放资源
					BaseFragment current = mFragmentList.removeFirst();
					// Single-mode instances skip recycle so popSingleFragment can show them again
					// later.
					if (mSingleFragmentMap.get(current.getClass().getName()) == null) {
						current.recycle();
					}
					// 替换成上一个fragment
					repaceFragment(activity, mFragmentList.getFirst(), bundle,
							true, m ? R.anim.push_right_in : 0,
							m ? R.anim.push_right_out : 0);
				} else {
					Log.e("FragmentMrg--mFragmentList is empty");
					activity.finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Does not change mFragmentList; callers push or pop first so that the list head and the shown
	 * fragment stay the same. callBack true delivers bundle through setBackResult for a fragment
	 * being returned to, false through setArguments.
	 */
	private final synchronized static void repaceFragment(
			FragmentActivity activity, BaseFragment toFragment, Bundle bundle, boolean callBack, int enterAnim, int exitAnim) {
		// 替换成toFragment
		try {
			FragmentTransaction trans = activity.getSupportFragmentManager()
					.beginTransaction();
			if (callBack) {
				toFragment.setBackResult(bundle);
			} else {
				toFragment.setArguments(bundle);
			}
			trans.setCustomAnimations(enterAnim, exitAnim);
			trans.replace(resContent, toFragment, toFragment.getClass()
					.getName());
			trans.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在activity中退界面
	 * @param activity
	 * @param index 跳到index的Fragment,1是向上退一个
	 */
	public final synchronized static void toBack(FragmentActivity activity,
			Bundle bundle, int index) {
		synchronized (mFragmentList) {
			// 防止快速双击
			if(isFastDoubleClick()){
				return;
			}
			try {
				// Example: stack [C, B, A] with index 1 pops C and shows B; index 0 pops nothing
				// and shows C again with bundle. Popping stops at the first entry whose class
				// matches the entry at index, so an earlier entry of that class cuts the pop
				// short.
				if (mFragmentList.size() > index) {
					// 去除当前的fragment并释放资源
					if(index>=1){//如果少于2个fragment，则不重新生成第一个
						removeFragmentCallRecycle(mFragmentList.get(index).getClass());
					}
					// 替换成toFragment
					repaceFragment(activity, mFragmentList.getFirst(), bundle, true,
							R.anim.push_right_in, R.anim.push_right_out);
				} else {
					Log.e("FragmentMrg--mFragmentList is empty");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 监测按键判断是否为返回
	 * @param activity
	 * @return
     */
	public final synchronized static boolean onKeyBack(
			FragmentActivity activity) {
		synchronized (mFragmentList) {
			try {
				if (mFragmentList.size() < 1) {
					return false;
				}
				// A true result from onBackPress means the fragment handled the key itself and the
				// stack is left as it is.
				if (mFragmentList.getFirst().onBackPress()) {
					// fragment响应了返回事件，并没有退出
				} else {
					toBack(activity, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// true whenever the stack was non-empty, even if toBack was throttled or finished the
			// activity.
			return true;
		}
	}

	/**
	 * 获取当前的fragment
	 * 
	 * @return
	 */
	public synchronized static BaseFragment getCurrentFragment() {
		synchronized (mFragmentList) {
			if (!mFragmentList.isEmpty()){
				return mFragmentList.getFirst();
			}else{
				return null;
			}
		}
	}

	/**
	 * 获得上一个fragment
	 */
	public synchronized static BaseFragment getLastFragment() {
		synchronized (mFragmentList) {
			try {
				if (mFragmentList.size() < 2) {
					return null;
				}
				// The entry below the current one, which a plain toBack would show next.
				return mFragmentList.get(1);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}

	/**
	 * Removes only the stack entry; no transaction is committed and recycle is not called.
	 */
	public static void removeFragment(int index) {
		synchronized (mFragmentList) {
			mFragmentList.remove(index);
		}
	}
	/**
	 * A BaseFragment argument selects the overload at the end instead; both only drop the stack
	 * entry.
	 */
	public static void removeFragment(Fragment fragment) {
		synchronized (mFragmentList) {
			mFragmentList.remove(fragment);
		}
	}

	/**
	 * 将所有的fragment从栈里移除，但不释放资源
	 * @param activity
     */
	public static void removeAllFragment(FragmentActivity activity) {
		synchronized (mFragmentList) {
			try {
				FragmentTransaction trans = activity.getSupportFragmentManager()
						.beginTransaction();
				for (Fragment fragment : mFragmentList) {
					trans.remove(fragment);
				}
				// Plain commit throws if the activity has already saved its state; that exception
				// is caught, and the finally block still empties the list.
				trans.commit();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Removing the list from itself empties it.
				mFragmentList.removeAll(mFragmentList);
			}
		}
	}

	/**
	 * 将所有single模式的fragment从缓存map里清除
	 */
	public static void removeAllSigleMap() {
		synchronized (mFragmentList) {
			// Later popSingleFragment calls will create fresh instances for the cleared classes,
			// and popped fragments of those classes will be recycled.
			mSingleFragmentMap.clear();
		}
	}

	/**
	 * 将某一个single模式的fragment从缓存map里清除
	 * @param fragmentClass
	 */
	public static void removeSigleFragment(Class<? extends BaseFragment> fragmentClass) {
		synchronized (mFragmentList) {
			mSingleFragmentMap.remove(fragmentClass.getName());
		}
	}

	/**
	 * 获取single模式已加载的fragment，如果没有，返回null
	 * @param fragmentClass
	 * @param <T>
     * @return
     */
	public static <T extends BaseFragment> T getSingleFragment(Class<? extends T> fragmentClass) {
		synchronized (mFragmentList) {
			try {
				BaseFragment fragment = mSingleFragmentMap.get(fragmentClass.getName());
				if (fragment == null) {
					return null;
				} else {
					// The map is keyed by class name, so the stored instance is of the class whose
					// name was looked up.
					return (T) fragment;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	public static void removeAllFragment() {
		synchronized (mFragmentList) {
			mFragmentList.removeAll(mFragmentList);
		}
	}

	public static void removeFragment(BaseFragment fragment) {
		synchronized (mFragmentList) {
			mFragmentList.remove(fragment);
		}
	}

	/**
	 * 将所有单位资源全部释放，且将fragment从栈里移除
	 * @param activity
     */
	public static void recycleAllFragment(FragmentActivity activity) {
		synchronized (mFragmentList) {
			try {
				for (BaseFragment fragment : mFragmentList) {
					// Calls onRceycle rather than recycle, and for every entry, including
					// single-mode ones that the back paths would spare.
					fragment.onRceycle();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mFragmentList.removeAll(mFragmentList);
			}
		}
	}

	/**
	 * Requires an instance of recycle somewhere in the list, as isContain guarantees for its
	 * callers; without one, removeFirst empties the list and getFirst then throws.
	 */
	private  static void removeFragmentCallRecycle(Class recycle) {
		while (true) {
			Class<? extends BaseFragment> fragmentClass = mFragmentList.getFirst().getClass();
			if (fragmentClass != recycle) {
				BaseFragment fragment = mSingleFragmentMap.get(fragmentClass.getName());
				if (fragment == null) {
					//如果不是single模式，自动回收
					mFragmentList.getFirst().recycle();
				}
			}else{
				break;
			}
			// Only entries above the match are removed, so the matching fragment is left at the
			// head for the caller to show.
			mFragmentList.removeFirst();
		}
	}


}
