package com.selnevex.forum.activity.login;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 标题取自清单中的 label
 */
public class ThirdLoginBindPhoneActivity extends AppCompatActivity {
}
