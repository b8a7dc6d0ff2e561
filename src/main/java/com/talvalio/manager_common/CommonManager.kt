package com.talvalio.manager_common

/** 主页公共管理（主页创建，没有其他调用） */
class CommonManager
