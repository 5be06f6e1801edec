/*
 * An event that describes a fragment change: the fragment, ADD or REPLACE, whether to clear
 * history and whether to push onto the back stack, an optional tag, and animation settings. Unless
 * told otherwise, the constructors use REPLACE, no history clearing and the back stack. Where
 * clearHistory is given without backStack, backStack is set to its opposite. The animation setters
 * return this, so they can be chained onto a constructor.
 */
package com.prilavik.islamicapp.events;

import android.support.v4.app.Fragment;

import com.prilavik.islamicapp.enums.FragmentEventType;

import java.util.HashMap;

public class ChangeFragment extends BaseEvent {

 public Fragment fragment;
 public FragmentEventType fragmentEventType;
 public boolean clearHistory;
 public boolean backStack;
 public String tag = null;
 /**
  * Starts as true, and every setter below turns it off, so a handler sees either the custom ids or
  * no animation at all.
  */
 public boolean animation = true;
 public boolean customAnimation = false;
 public boolean customAnimationReverse = false;

 /**
  * These ids are set only by the setAnimations methods and are zero otherwise.
  */
 public int entranceAnimation;
 public int exitAnimation;

 public int reverseEntranceAnimation;
 public int reverseExitAnimation;

 public ChangeFragment(Fragment fragment) {
  this.fragment = fragment;
  this.fragmentEventType = FragmentEventType.REPLACE;
  this.clearHistory = false;
  this.backStack = true;
 }

 public ChangeFragment(Fragment fragment, String tag) {
  this.fragment = fragment;
  this.fragmentEventType = FragmentEventType.REPLACE;
  this.clearHistory = false;
  this.backStack = true;
  this.tag = tag;
 }

 /**
  * For example, new ChangeFragment(f, true) means REPLACE with clearHistory true and backStack
  * false.
  */
 public ChangeFragment(Fragment fragment, boolean clearHistory) {
  this.fragment = fragment;
  this.fragmentEventType = FragmentEventType.REPLACE;
  this.clearHistory = clearHistory;
  this.backStack = !clearHistory;
 }

 public ChangeFragment(Fragment fragment, boolean clearHistory, String tag) {
  this.fragment = fragment;
  this.fragmentEventType = FragmentEventType.REPLACE;
  this.clearHistory = clearHistory;
  this.backStack = !clearHistory;
  this.tag = tag;
 }

 public ChangeFragment(Fragment fragment, FragmentEventType fragmentEventType) {
  this.fragment = fragment;
  this.fragmentEventType = fragmentEventType;
  this.clearHistory = false;
  this.backStack = true;
 }

 public ChangeFragment(Fragment fragment, FragmentEventType fragmentEventType, boolean clearHistory) {
  this.fragment = fragment;
  this.fragmentEventType = fragmentEventType;
  this.clearHistory = clearHistory;
  this.backStack = !clearHistory;
 }

 /**
  * The only constructor that sets backStack separately from clearHistory.
  */
 public ChangeFragment(Fragment fragment, FragmentEventType fragmentEventType, boolean clearHistory, boolean backStack) {
  this.fragment = fragment;
  this.fragmentEventType = fragmentEventType;
  this.clearHistory = clearHistory;
  this.backStack = backStack;
 }


 public ChangeFragment(Fragment fragment, FragmentEventType fragmentEventType, String tag) {
  this.fragment = fragment;
  this.fragmentEventType = fragmentEventType;
  this.clearHistory = false;
  this.backStack = true;
  this.tag = tag;
 }


 /**
  * customAnimationReverse keeps its current value, so a reverse flag set earlier by the map form
  * stays on.
  */
 public ChangeFragment setAnimations(int entranceAnimation, int exitAnimation) {
  this.animation = false;
  this.customAnimation = true;
  this.entranceAnimation = entranceAnimation;
  this.exitAnimation = exitAnimation;
  return this;
 }

 public ChangeFragment disableAnimation() {
  this.animation = false;
  this.customAnimation = false;
  this.customAnimationReverse = false;
  return this;
 }

 /**
  * The map must hold all four keys. A missing key gives null, and unboxing that null into an int
  * throws NullPointerException.
  */
 public ChangeFragment setAnimations(HashMap<String,Integer> animations) {
  this.animation = false;
  this.customAnimation = true;
  this.customAnimationReverse = true;
  this.entranceAnimation = animations.get("entranceAnimation");
  this.exitAnimation = animations.get("exitAnimation");
  this.reverseEntranceAnimation = animations.get("reverseEntranceAnimation");
  this.reverseExitAnimation = animations.get("reverseExitAnimation");
  return this;
 }
}
