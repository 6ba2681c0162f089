package com.selnevex.forum.entity.wallet;

import com.selnevex.forum.entity.BaseEntity;

/**
 * data 为新建订单的编号
 */
public class BuyVipCardEntity extends BaseEntity<Integer> {
}
