/*
 * Tells the user that a third-party account already belongs to another user, built from the
 * BindInfoEntity passed as the serialized "beanData" extra.
 */
package com.fenvelio.forum.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.fenvelio.forum.R;
import com.fenvelio.forum.entity.login.v5_0.BindInfoEntity;

/**
 * 第三方账号已绑定其他用户
 */
public class BindExceptionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        // Needs the "beanData" extra set with a Serializable BindInfoEntity.
        BindInfoEntity info = (BindInfoEntity) getIntent().getSerializableExtra("beanData");
        TextView bindInfo = findViewById(R.id.tv_text);
        bindInfo.setText(info.getThirdPartyType() + "账号「" + info.getNickname() + "」已绑定用户 " + info.getUser_id());
    }
}
