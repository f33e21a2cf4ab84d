/*
 * Holds one ad info string, with no parsing here.
 */
package model;

public class AdInfo {
    public String info;
}
