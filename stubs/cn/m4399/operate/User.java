/* Stand-in for 4399's operate-center user (sign-in, not rebuilt). */
package cn.m4399.operate;

public class User {
}
