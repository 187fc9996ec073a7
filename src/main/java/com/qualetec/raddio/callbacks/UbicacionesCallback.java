/*
 * Receives the flat location list built by ApiController.searchLocations; onError carries no
 * message.
 */
package com.qualetec.raddio.callbacks;

import com.qualetec.raddio.model.Ubicacion;

import java.util.List;

public interface UbicacionesCallback {

    void onSuccess(List<Ubicacion> ubicaciones);
    void onError();
}
