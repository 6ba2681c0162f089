/*
 * Response envelope whose data holds an instructions string and a list of AuthListEntity, matching
 * the inputs of AuthListAdapter's setInstructions and setData.
 */
package com.selnevex.forum.entity.my;

import com.selnevex.forum.entity.BaseEntity;

import java.util.List;

public class AuthEntity extends BaseEntity<AuthEntity.DataEntity> {

    public static class DataEntity {
        private String instructions;
        private List<AuthListEntity> list;

        public String getInstructions() {
            return instructions;
        }

        public List<AuthListEntity> getList() {
            return list;
        }
    }
}
