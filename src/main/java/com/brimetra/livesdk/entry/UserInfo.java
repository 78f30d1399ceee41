/*
 * Declares an empty UserInfo class with no fields, constructors or methods of its own.
 */
package com.brimetra.livesdk.entry;

public class UserInfo {
}
