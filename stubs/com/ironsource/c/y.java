/*
 * Stand-in for the ironSource ad SDK's listener type (the SDK is not available here); the app
 * only holds fields of this type.
 */
package com.ironsource.c;

public interface y {
}
