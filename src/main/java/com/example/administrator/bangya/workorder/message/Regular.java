/*
 * Declares an empty public class; it has no fields, methods or constructors of its own.
 */
package com.example.administrator.bangya.workorder.message;

public class Regular {

}
