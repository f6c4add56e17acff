/*
 * Implements zzhy by forwarding every call to the zzef instance given at construction and
 * returning its result unchanged. The class keeps no other state and adds no checks, so null or
 * bad arguments behave however zzef handles them.
 */
package app.analytics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzef;
import com.google.android.gms.measurement.internal.zzgr;
import com.google.android.gms.measurement.internal.zzgs;
import com.google.android.gms.measurement.internal.zzhy;

import java.util.List;
import java.util.Map;

public final class MeasurementAdapter implements zzhy {
    /**
     * This is the only state. It is set once in the constructor and read by every override, so a
     * null here fails with a NullPointerException on the first call.
     */
    public final zzef measurement;

    public MeasurementAdapter(zzef measurement) {
        this.measurement = measurement;
    }

    @Override
    public final int zza(String event) {
        return this.measurement.zza(event);
    }

    @Override
    public final long zzb() {
        return this.measurement.zzb();
    }

    /**
     * Interface and delegate names do not line up: zzg forwards to zzi, zzh to zzm, zzu to zzC and
     * zzx to zzP. Trace a change by the call, not by the name.
     */
    @Override
    public final Object zzg(int idx) {
        return this.measurement.zzi(idx);
    }

    @Override
    public final String zzh() {
        return this.measurement.zzm();
    }

    @Override
    public final String zzi() {
        return this.measurement.zzn();
    }

    @Override
    public final String zzj() {
        return this.measurement.zzo();
    }

    @Override
    public final String zzk() {
        return this.measurement.zzp();
    }

    @Override
    public final List zzm(String str, String str2) {
        return this.measurement.zzq(str, str2);
    }

    @Override
    public final Map zzo(String str, String str2, boolean z) {
        return this.measurement.zzr(str, str2, z);
    }

    @Override
    public final void zzp(String str) {
        this.measurement.zzv(str);
    }

    @Override
    public final void zzq(String str, String str2, Bundle bundle) {
        this.measurement.zzw(str, str2, bundle);
    }

    @Override
    public final void zzr(String str) {
        this.measurement.zzx(str);
    }

    @Override
    public final void zzs(String str, String str2, Bundle bundle) {
        this.measurement.zzz(str, str2, bundle);
    }

    /**
     * This takes the same arguments as zzs plus a long that is passed through. zzs and zzt reach
     * different zzef methods, zzz and zzA.
     */
    @Override
    public final void zzt(String str, String str2, Bundle bundle, long j) {
        this.measurement.zzA(str, str2, bundle, j);
    }

    @Override
    public final void zzu(zzgs listener) {
        this.measurement.zzC(listener);
    }

    @Override
    public final void zzv(Bundle bundle) {
        this.measurement.zzE(bundle);
    }

    @Override
    public final void zzw(zzgr interceptor) {
        this.measurement.zzK(interceptor);
    }

    @Override
    public final void zzx(zzgs listener) {
        this.measurement.zzP(listener);
    }
}
