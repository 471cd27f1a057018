package cn.fendedex.assistant.http.vo.model.auth;

import java.util.List;

public class CityModel {
    public List<City> list;
    public static class City {
        public String city_areaname;
        public String city_oraareacode;
    }
}
