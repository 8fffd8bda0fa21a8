package com.ellerel.roundbell.service;

class ServiceTicker implements Runnable {

    final BackgroundService service;

    ServiceTicker(BackgroundService pager)
    {
        service = pager;
    }

    @Override
    public void run()
    {
        service.sendRefresh();
    }
}
