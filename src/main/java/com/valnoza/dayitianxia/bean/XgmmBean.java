/*
 * Bean class with no fields, constructors or methods of its own.
 */
package com.valnoza.dayitianxia.bean;

public class XgmmBean {
}
