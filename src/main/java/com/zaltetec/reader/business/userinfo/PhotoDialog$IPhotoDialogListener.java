package com.zaltetec.reader.business.userinfo;
