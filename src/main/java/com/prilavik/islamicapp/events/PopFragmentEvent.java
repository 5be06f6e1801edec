/*
 * An event made only through the two pop factories, since both constructors are private. Its tag
 * stays null in the form without arguments.
 */
package com.prilavik.islamicapp.events;

public class PopFragmentEvent extends BaseEvent {

 public String tag = null;

 private PopFragmentEvent() {
 }

 private PopFragmentEvent(String tag) {
  this.tag = tag;
 }

 public static PopFragmentEvent pop() {
  return new PopFragmentEvent();
 }

 public static PopFragmentEvent pop(String tag) {
  return new PopFragmentEvent(tag);
 }


}
