/*
 * Response envelope whose data payload is one UserDataEntity.
 */
package com.selnevex.forum.entity;

import com.wangjing.dbhelper.model.UserDataEntity;

public class UsersEntity extends BaseEntity<UserDataEntity> {
}
