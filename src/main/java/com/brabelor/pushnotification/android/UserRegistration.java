/*
 * Declares an empty public class with no fields or methods.
 */
package com.brabelor.pushnotification.android;

public class UserRegistration
{
}
