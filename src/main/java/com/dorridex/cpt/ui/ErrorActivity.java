package com.dorridex.cpt.ui;

/**
 * 我的错题：与错题回顾相同的界面
 */
public class ErrorActivity extends ReviewErrorActivity {
}
