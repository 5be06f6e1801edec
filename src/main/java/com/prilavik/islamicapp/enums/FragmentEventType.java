/*
 * How a ChangeFragment shows its fragment; constructors that don't take this value use REPLACE.
 */
package com.prilavik.islamicapp.enums;

public enum FragmentEventType {
    ADD , REPLACE
}
