/*
 * Builds MobileOrderDetailPresneter instances for Dagger. get constructs one with the no-argument
 * constructor and runs the members injector on it before returning it, so injected fields are set
 * before the presenter is handed out. create wraps a given injector in a new factory.
 */
package com.rensavio.mvp.ui.personalcenter.myservice.MobileOrderDetail;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class MobileOrderDetailPresneter_Factory implements Factory<MobileOrderDetailPresneter> {
    private final MembersInjector<MobileOrderDetailPresneter> membersInjector;

    public MobileOrderDetailPresneter_Factory(MembersInjector<MobileOrderDetailPresneter> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public MobileOrderDetailPresneter get() {
        MobileOrderDetailPresneter instance = new MobileOrderDetailPresneter();
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<MobileOrderDetailPresneter> create(
            MembersInjector<MobileOrderDetailPresneter> membersInjector) {
        return new MobileOrderDetailPresneter_Factory(membersInjector);
    }
}
