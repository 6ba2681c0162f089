/*
 * Response envelope whose data payload is a single Integer.
 */
package com.selnevex.forum.entity;

public class BaseIntEntity extends BaseEntity<Integer> {
}
