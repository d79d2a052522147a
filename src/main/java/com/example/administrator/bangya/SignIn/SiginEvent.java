/*
 * Empty class with no fields, constructors or methods of its own.
 */
package com.example.administrator.bangya.SignIn;

public class SiginEvent {
}
