package com.zaltetec.reader.business.home.shelf;
