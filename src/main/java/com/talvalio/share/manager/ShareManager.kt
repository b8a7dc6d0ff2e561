package com.talvalio.share.manager

/** 分享管理（主页创建，本项目没有分享入口） */
class ShareManager
