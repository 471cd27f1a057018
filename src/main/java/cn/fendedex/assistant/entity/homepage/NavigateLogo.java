package cn.fendedex.assistant.entity.homepage;

public class NavigateLogo {
    public String buy;
    public String home;
    public String sell;
    public String user;
}
