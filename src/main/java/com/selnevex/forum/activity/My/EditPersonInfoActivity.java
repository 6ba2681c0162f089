package com.selnevex.forum.activity.My;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 标题取自清单中的 label
 */
public class EditPersonInfoActivity extends AppCompatActivity {
}
