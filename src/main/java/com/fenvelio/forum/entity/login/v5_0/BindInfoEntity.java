/*
 * Gson-filled answer of the bind-info endpoint, also carried between activities as a Serializable
 * intent extra; the setters fill the account fields, while user_id has no setter and comes only
 * from deserialisation.
 */
package com.fenvelio.forum.entity.login.v5_0;

import com.fenvelio.forum.entity.my.ThirdLoginType;

import java.io.Serializable;

/**
 * Whose user a third-party account is: user_id 0 when it is bound to nobody.
 */
public class BindInfoEntity implements Serializable {
    /**
     * Field names match the JSON keys, since Gson maps fields by name; renaming one breaks
     * parsing.
     */
    private int user_id;
    @ThirdLoginType
    private String thirdPartyType;
    private String openId;
    private String unionId;
    private String nickname;

    public int getUser_id() {
        return user_id;
    }

    public String getThirdPartyType() {
        return thirdPartyType;
    }

    public void setThirdPartyType(@ThirdLoginType String thirdPartyType) {
        this.thirdPartyType = thirdPartyType;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
