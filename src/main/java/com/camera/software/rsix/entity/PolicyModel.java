/*
 * Holds the reply's status code and, nested in obj, the privacy content text.
 */
package com.camera.software.rsix.entity;

/**
 * Reply of api/getPolicy.
 */
public class PolicyModel {

    public int code;
    public Obj obj;

    public static class Obj {
        public String privContent;
    }
}
