/*
 * Offers a single entry point for UI navigation and background requests. Activity changes go
 * through Intents, and fragment changes each use one support-library transaction committed with
 * commitAllowingStateLoss. Hidden fragments stay added, so removeFragment can show them again
 * later. Requests go to a MessagePusher that this instance owns, which runs tasks on its consumer
 * thread.
 */
package com.belvotro.jaina.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.belvotro.jaina.msg.MessagePusher;
import com.belvotro.jaina.ui.fragment.BaseFragment;

import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 页面管理
 */
public final class UIManager {

    /**
     * Created once together with the singleton, so the first getInstance call also starts the
     * consumer thread.
     */
    private MessagePusher pusher;

    private UIManager() {
        pusher = new MessagePusher();
    }

    private static class InstanceHolder {
        public static UIManager instance = new UIManager();
    }

    public static UIManager getInstance() {
        return InstanceHolder.instance;
    }

    public void activityJump(Context context, Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        context.startActivity(intent);
    }

    /**
     * The animation override applies only when both resource ids are nonzero, and it has to come
     * right after startActivity to affect this transition. Finishing last keeps the current
     * activity until the new one has been launched.
     */
    public void activityJump(Activity activity, Class<?> cls, boolean isFinished, Bundle bundle, int startAnim, int endAnim) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(activity, cls);
        activity.startActivity(intent);

        if (startAnim != 0 && endAnim != 0) {
            activity.overridePendingTransition(startAnim, endAnim);
        }

        if (isFinished) {
            activity.finish();
        }
    }

    /**
     * A null activity turns this into a no-op; commitAllowingStateLoss also allows the commit
     * after state has been saved, at the cost of losing the change if the activity is restored.
     */
    public void addFragment(FragmentActivity fa, int resId, BaseFragment baseFragment) {

        if (fa != null) {
            FragmentManager fragmentManager = fa.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(resId, baseFragment);
            transaction.commitAllowingStateLoss();
        }

    }

    /**
     * Passes 0 for both animations, which means the transaction runs with no custom animation.
     */
    public void addFragment(FragmentActivity fa, int resId, BaseFragment currentFragment, BaseFragment addFragment) {
        addFragment(fa, resId, currentFragment, addFragment, 0, 0);
    }

    /**
     * Hides the current fragment instead of removing it, so it stays in memory and removeFragment
     * can show it again later.
     */
    public void addFragment(FragmentActivity fa, int resId, BaseFragment currentFragment, BaseFragment addFragment, int startAnim, int endAnim) {

        if (fa != null) {
            FragmentManager fragmentManager = fa.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(startAnim, endAnim);
            if (currentFragment != null && currentFragment.isAdded()) {
                transaction.hide(currentFragment);
            }
            transaction.add(resId, addFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * currentFragment must not be null, since its isAdded call has no null check; only
     * backFragment is checked.
     */
    public void removeFragment(FragmentActivity fa, int resId, BaseFragment currentFragment, BaseFragment backFragment, int startAnim, int endAnim) {

        if (fa != null) {
            FragmentManager fragmentManager = fa.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(startAnim, endAnim);
            if (currentFragment.isAdded()) {
                transaction.remove(currentFragment);
            }
            if (backFragment != null && backFragment.isAdded()) {
                transaction.show(backFragment);
            }
            transaction.commitAllowingStateLoss();
        }

    }

    /**
     * Removes every fragment in the stack without checking isAdded and without clearing the stack
     * itself, so the caller must update PageCache.
     */
    public void removeFragmentByStack(FragmentActivity fa, int resId, Stack<BaseFragment> stack) {

        if (fa != null) {
            FragmentManager fragmentManager = fa.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (BaseFragment baseFragment : stack) {
                transaction.remove(baseFragment);
            }
            transaction.commitAllowingStateLoss();
        }

    }


    /**
     * replace removes all fragments currently in container resId, hidden ones included, before
     * adding this one.
     */
    public void replaceFragment(FragmentActivity fa, int resId, BaseFragment baseFragment) {
        if (fa != null) {
            FragmentManager fragmentManager = fa.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            //设置fragment动画
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.replace(resId, baseFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    public void remove(FragmentActivity fa, int resId, BaseFragment baseFragment, int startAnim, int endAnim) {
        if (fa != null) {
            FragmentManager fragmentManager = fa.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(startAnim, endAnim);
            transaction.remove(baseFragment);
            transaction.commitAllowingStateLoss();
        }

    }

    /**
     * Removes only the fragments that are still added, then empties all four PageCache fragment
     * stacks; nothing happens at all, including the clear, when fa is null.
     */
    public void removeAllFragment(FragmentActivity fa, List<Stack<BaseFragment>> stacks) {
        if (fa != null) {
            FragmentManager fragmentManager = fa.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Stack<BaseFragment> bfStack : stacks) {
                for (BaseFragment bf : bfStack) {
                    if (bf.isAdded()) {
                        transaction.remove(bf);
                    }
                }
            }

            transaction.commitAllowingStateLoss();
            PageCache.getInstance().clearAll();
        }
    }

    /**
     * Returns right after queuing, and the assembled task runs later on the consumer thread.
     */
    public void sendRequest(int reqCode, String tag, Handler handler, Map<String, String> params) {
        pusher.sendMessage(reqCode, tag, handler, params);
    }

    /**
     * Stops the only consumer thread and drops pending tasks; no new consumer is started, so
     * requests sent after this are queued but never run.
     */
    public void shutdown() {
        pusher.shutdown();
    }

}
