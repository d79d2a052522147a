/*
 * Empty class with no fields or methods, usable only as a type.
 */
package com.example.modlue.visittask_modlue.visittask.workorder;

public class WorksetOnly  {
}
