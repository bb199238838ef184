/*
 * Declares the Retrofit endpoints, each posting one form-encoded field to a PHP script. A returned
 * Call does nothing until the caller executes or enqueues it.
 */
package ir.gardavex.downloadsho.Retrofit;

import ir.gardavex.downloadsho.Models.CommercialsModel;
import ir.gardavex.downloadsho.Models.ServiceModel;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {
    @FormUrlEncoded
    @POST("register.php")
    Call<ResponseBody> Register(
            @Field("PhoneNumber") String PhoneNumber
    );
    @FormUrlEncoded
    @POST("activeDeveloperBox.php")
    Call<ResponseBody> statusDevBox(
        @Field("status") String status
    );
    @FormUrlEncoded
    @POST("commercialsList.php")
    Call<List<CommercialsModel>> getCommercialsList(
        @Field("ComType") String ComType
    );
    /**
     * FragmentService sends "getList" as this field and reads the body as a list of ServiceModel.
     */
    @FormUrlEncoded
    @POST("serviceList.php")
    Call<List<ServiceModel>> getServiceList(
            @Field("listService") String listService
    );
}
