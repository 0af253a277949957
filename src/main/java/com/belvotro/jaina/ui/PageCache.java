/*
 * Keeps page history for four tabs, each as its own stack of fragments, plus a separate stack of
 * FragmentType values. Callers push fragments under a CacheType, read the top with peek, and go
 * back with back, which pops one entry but never empties a stack. The stacks are also exposed
 * directly for UIManager to remove their fragments in bulk.
 */
package com.belvotro.jaina.ui;

import com.belvotro.jaina.constant.CacheType;
import com.belvotro.jaina.constant.FragmentType;
import com.belvotro.jaina.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 页面缓存
 */
public final class PageCache {

    /**
     * One stack per CacheType; the top element is the fragment currently shown for that tab.
     */
    private Stack<BaseFragment> featuredStack = null;
    private Stack<BaseFragment> categoryStack = null;
    private Stack<BaseFragment> constellStack = null;
    private Stack<BaseFragment> collectionStack = null;

    /**
     * Tracks FragmentType values on their own stack, separate from the fragment stacks; clearAll
     * leaves it untouched.
     */
    private Stack<FragmentType> typeStack = null;

    private PageCache() {

        featuredStack = new Stack<BaseFragment>();
        categoryStack = new Stack<BaseFragment>();
        constellStack = new Stack<BaseFragment>();
        collectionStack = new Stack<BaseFragment>();

        typeStack = new Stack<FragmentType>();

    }

    /**
     * The holder class is loaded only on the first getInstance call, and class initialization
     * builds the single instance once.
     */
    private static class InstanceHolder {
        public static PageCache instance = new PageCache();
    }

    public static PageCache getInstance() {
        return InstanceHolder.instance;
    }

    public void push(FragmentType type) {
        typeStack.push(type);
    }

    /**
     * Returns null on an empty stack instead of letting Stack.pop throw EmptyStackException.
     */
    public FragmentType pop() {
        return typeStack.size() > 0 ? typeStack.pop() : null;
    }

    /**
     * A type outside the four cases is ignored, and a null type throws NullPointerException from
     * the switch.
     */
    public void push(BaseFragment baseFragment, CacheType type) {

        switch (type) {
            case FEATURED:
                featuredStack.push(baseFragment);
                break;
            case CATEGORY:
                categoryStack.push(baseFragment);
                break;
            case CONSTELLATION:
                constellStack.push(baseFragment);
                break;
            case COLLECTION:
                collectionStack.push(baseFragment);
                break;
        }
    }

    /**
     * Pops the top fragment and returns the one now exposed, but only when at least two are
     * stored, so the first page of a tab is never removed. For example, [A, B, C] becomes [A, B]
     * and returns B; [A] stays as it is and returns null.
     */
    public BaseFragment back(CacheType type) {
        BaseFragment baseFragment = null;
        switch (type) {
            case FEATURED:
                if (featuredStack.size() > 1) {
                    featuredStack.pop();
                    baseFragment = featuredStack.peek();
                }
                break;
            case CATEGORY:
                if (categoryStack.size() > 1) {
                    categoryStack.pop();
                    baseFragment = categoryStack.peek();
                }
                break;
            case CONSTELLATION:
                if (constellStack.size() > 1) {
                    constellStack.pop();
                    baseFragment = constellStack.peek();
                }
                break;
            case COLLECTION:
                if (collectionStack.size() > 1) {
                    collectionStack.pop();
                    baseFragment = collectionStack.peek();
                }
                break;
        }

        return baseFragment;
    }

    /**
     * Unlike back, this leaves the stack unchanged; it returns null when the stack is empty or the
     * type matches no case.
     */
    public BaseFragment peek(CacheType type) {
        BaseFragment baseFragment = null;
        switch (type) {
            case FEATURED:
                if (featuredStack.size() > 0) {
                    baseFragment = featuredStack.peek();
                }
                break;
            case CATEGORY:
                if (categoryStack.size() > 0) {
                    baseFragment = categoryStack.peek();
                }
                break;
            case CONSTELLATION:
                if (constellStack.size() > 0) {
                    baseFragment = constellStack.peek();
                }
                break;
            case COLLECTION:
                if (collectionStack.size() > 0) {
                    baseFragment = collectionStack.peek();
                }
                break;
        }

        return baseFragment;
    }


    /**
     * Returns 0 for a type that matches no case, the same as for an empty stack.
     */
    public int getSize(CacheType type) {

        int size = 0;

        switch (type) {
            case FEATURED:
                size = featuredStack.size();
                break;
            case CATEGORY:
                size = categoryStack.size();
                break;
            case CONSTELLATION:
                size = constellStack.size();
                break;
            case COLLECTION:
                size = collectionStack.size();
                break;
        }

        return size;
    }

    public void clear(CacheType type) {

        switch (type) {
            case FEATURED:
                featuredStack.clear();
                break;
            case CATEGORY:
                categoryStack.clear();
                break;
            case CONSTELLATION:
                constellStack.clear();
                break;
            case COLLECTION:
                collectionStack.clear();
                break;
        }

    }

    /**
     * Returns the live stack rather than a copy, so any change the caller makes also changes the
     * cache; null for an unmatched type.
     */
    public Stack<BaseFragment> getStackByType(CacheType type) {

        Stack<BaseFragment> stack = null;

        switch (type) {
            case FEATURED:
                stack = this.featuredStack;
                break;
            case CATEGORY:
                stack = this.categoryStack;
                break;
            case CONSTELLATION:
                stack = this.constellStack;
                break;
            case COLLECTION:
                stack = this.collectionStack;
                break;
        }

        return stack;
    }

    /**
     * A new list each call, but it holds the live stacks in the order featured, category,
     * constellation, collection.
     */
    public List<Stack<BaseFragment>> getAllStack() {
        List<Stack<BaseFragment>> stacks = new ArrayList<Stack<BaseFragment>>();

        stacks.add(featuredStack);
        stacks.add(categoryStack);
        stacks.add(constellStack);
        stacks.add(collectionStack);

        return stacks;
    }

    public void clearAll() {
        featuredStack.clear();
        categoryStack.clear();
        constellStack.clear();
        collectionStack.clear();
    }

}
